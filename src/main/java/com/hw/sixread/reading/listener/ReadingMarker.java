/*
 * Empty interface that declares no methods, so implementing it adds no behaviour.
 */
package com.hw.sixread.reading.listener;

public interface ReadingMarker {
}

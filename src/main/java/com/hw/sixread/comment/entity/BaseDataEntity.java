/*
 * Typed body of an answer's content when it holds one object; Gson fills data from the JSON.
 */
package com.hw.sixread.comment.entity;

/**
 * A single-object answer: {"data": {...}}.
 */
public class BaseDataEntity<T> extends BaseEntity {
    private T data;

    public T getData() {
        return data;
    }
}

package com.hw.sixread.comment.entity;

import java.io.Serializable;

/**
 * Base of the server's data objects; Serializable so they can travel in intents and bundles.
 */
public class BaseEntity implements Serializable {
}

package com.dangdang.lightreading.domain;

import java.io.Serializable;

/**
 * The HTML content of an article detail (type of Detail.mContent; the page itself is loaded by
 * DetailContentRequest).
 */
public class HtmlContent implements Serializable {
}

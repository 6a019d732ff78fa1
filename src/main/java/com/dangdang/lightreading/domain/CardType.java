/*
 * Integer card-type codes 0 to 2; as interface fields they are implicitly static final constants.
 */
package com.dangdang.lightreading.domain;

public interface CardType {
    public int TYPE_TEXT = 0;
    public int TYPE_TEXT_PIC = 1;
    public int TYPE_PIC = 2;
}

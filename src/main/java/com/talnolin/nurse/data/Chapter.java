/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.talnolin.nurse.data;

public class Chapter {
}

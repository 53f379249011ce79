/*
 * An empty type with no fields, methods or behaviour of its own.
 */
package com.quavolor.forest.bean;

public class ApplyListBean {
}

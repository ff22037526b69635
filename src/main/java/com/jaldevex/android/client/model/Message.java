/*
 * Declares an empty public type with no fields or methods.
 */
package com.jaldevex.android.client.model;

public class Message {
}

/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.cytavan.homemeal.model.CustomMade;

public class CustomMadeList {
}

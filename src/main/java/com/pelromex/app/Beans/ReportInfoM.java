/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pelromex.app.Beans;

public class ReportInfoM {
}

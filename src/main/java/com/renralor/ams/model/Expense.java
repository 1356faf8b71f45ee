package com.renralor.ams.model;

/**
 * Gson model that ApiInterface names for a part of the app not in this project; no screen reads it.
 */
public class Expense {
}

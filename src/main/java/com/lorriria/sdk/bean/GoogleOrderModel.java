/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.lorriria.sdk.bean;

public class GoogleOrderModel {
}

package com.global.sdk.googleutil;

/**
 * The billing helper type RegistrationConfig keeps a field of; the field is never used.
 */
public class BillingManager {
}

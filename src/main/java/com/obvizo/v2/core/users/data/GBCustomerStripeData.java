package com.obvizo.v2.core.users.data;

/**
 * A customer's payment data, held by GBCustomer.
 */
public class GBCustomerStripeData {
}

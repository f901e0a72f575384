/*
 * Holds balance and voucher_balance as strings with plain accessors; both return null when unset,
 * and no amount is parsed or checked.
 */
package com.pelromex.app.Beans;

public class WalletInfoM {

    private String balance;
    private String voucher_balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getVoucher_balance() {
        return voucher_balance;
    }

    public void setVoucher_balance(String voucher_balance) {
        this.voucher_balance = voucher_balance;
    }
}

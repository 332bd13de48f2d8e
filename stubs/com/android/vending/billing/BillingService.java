package com.android.vending.billing;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the store's billing service: nothing is owned unless a test's own call to setOwned
 * marks it.
 */
public class BillingService {
	private static final Set<String> owned = new HashSet<String>();
	private boolean connected;

	public static void setOwned(String product, boolean isOwned) {
		if (isOwned)
			owned.add(product);
		else
			owned.remove(product);
	}

	public void connect(Context context) {
		connected = true;
		Log.d("BillingService", "connect");
	}

	public void disconnect() {
		connected = false;
		Log.d("BillingService", "disconnect");
	}

	public List<String> getOwnedProducts() {
		if (!connected)
			throw new IllegalStateException("not connected");
		return new ArrayList<String>(owned);
	}
}

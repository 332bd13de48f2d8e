package slide.flowFrenzy;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingService;

import java.util.List;

/**
 * Purchases from the store. Each product that the store reports owned is recorded as a preference
 * under its own name and handed to the game.
 */
public class InAppBillingManager {
	static final int REQUEST_CODE_PURCHASE = 10001;
	static final String PRODUCT_REMOVE_ADS = "remove_ads";
	private static BillingService m_service;
	
	public static void Init(Activity activity) {
		m_service = new BillingService();
		m_service.connect(activity);
		RestorePurchases();
	}
	
	public static boolean handleActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != REQUEST_CODE_PURCHASE)
			return false;
		// The store, not the result, decides what is owned.
		if (responseCode == Activity.RESULT_OK)
			RestorePurchases();
		return true;
	}
	
	public static void Destroy() {
		m_service.disconnect();
	}
	
	private static void RestorePurchases() {
		List<String> owned = m_service.getOwnedProducts();
		for (String product : owned) {
			SlideUtil.SetPrefBool(product, true);
			// Read at the next creation.
			if (product.equals(PRODUCT_REMOVE_ADS))
				SlideUtil.SetPrefBool("AdsRemoved", true);
		}
		if (!owned.isEmpty())
			FlowFrenzyActivity.CPlusOnInstallSafe();
	}
}

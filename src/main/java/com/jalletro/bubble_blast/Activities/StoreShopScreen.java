/*
 * Store activity whose four pack buttons share one click handler. The clicked view's resource
 * entry name is the product passed to Billing.purchase. An unpaid purchase writes a message to the
 * status view and the screen stays open. A paid one adds the pack to the stored coins or rubies,
 * sets result 1003 and finishes.
 */
package com.jalletro.bubble_blast.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.billing.Billing;

/**
 * Coin and gem packs bought through the store's billing; a paid pack is credited and the screen
 * ends with result 1003, which MainActivity hands to the store fragment.
 */
public class StoreShopScreen extends AppCompatActivity implements View.OnClickListener {
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_shop);
        statusView = findViewById(R.id.store_status);
        findViewById(R.id.close_store).setOnClickListener(new CloseStoreListener(this));
        findViewById(R.id.coin_pack_3).setOnClickListener(this);
        findViewById(R.id.coin_pack_6).setOnClickListener(this);
        findViewById(R.id.gem__pack_4).setOnClickListener(this);
        findViewById(R.id.gem__pack_6).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The coin_pack_3 button, for example, asks for the product "coin_pack_3", so renaming a
        // view id changes the product that is requested.
        String product = getResources().getResourceEntryName(v.getId());
        if (!Billing.purchase(product)) {
            statusView.setText(product + " was not paid for: the billing here is a stand-in that answers unpaid");
            return;
        }
        PlayerStats stats = new PlayerStats(this);
        int id = v.getId();
        if (id == R.id.coin_pack_3) {
            stats.setCoins(stats.getCoins() + 1000);
        } else if (id == R.id.coin_pack_6) {
            stats.setCoins(stats.getCoins() + 5000);
        } else if (id == R.id.gem__pack_4) {
            stats.setRubies(stats.getRubies() + 50);
        } else {
            // Any id not matched above ends here, which among the four registered buttons means
            // gem__pack_6: 250 rubies.
            stats.setRubies(stats.getRubies() + 250);
        }
        setResult(1003);
        finish();
    }
}

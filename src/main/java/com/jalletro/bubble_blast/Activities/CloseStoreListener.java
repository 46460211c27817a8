/*
 * Click handler that closes the store screen by finishing the StoreShopScreen activity it was
 * given.
 */
package com.jalletro.bubble_blast.Activities;

import android.view.View;

class CloseStoreListener implements View.OnClickListener {
    final StoreShopScreen storeScreen;

    CloseStoreListener(StoreShopScreen storeScreen) {
        this.storeScreen = storeScreen;
    }

    @Override
    public void onClick(View v) {
        storeScreen.finish();
    }
}

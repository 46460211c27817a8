/*
 * Click handler for collecting the daily reward. It adds rewardCount to the stored rubies when
 * isGem is set and to the stored coins otherwise, then stores day + 1 as the reward day and closes
 * the dialog.
 */
package com.jalletro.bubble_blast.Activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jalletro.bubble_blast.fragments.MainMenuFragment;

/**
 * Credits the day's coins or gems, moves to the next reward day, closes the dialog and refreshes
 * the menu.
 */
class CollectRewardListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final boolean isGem;
    final int rewardCount;
    final int day;
    final AlertDialog dialog;

    CollectRewardListener(MainActivity mainActivity, boolean isGem, int rewardCount, int day, AlertDialog dialog) {
        this.mainActivity = mainActivity;
        this.isGem = isGem;
        this.rewardCount = rewardCount;
        this.day = day;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (isGem) {
            mainActivity.preferences.setRubies(mainActivity.preferences.getRubies() + rewardCount);
        } else {
            mainActivity.preferences.setCoins(mainActivity.preferences.getCoins() + rewardCount);
        }
        // For example, collecting on day 3 stores 4 as the reward day.
        mainActivity.preferences.setRewardDay(day + 1);
        dialog.dismiss();
        // The refresh runs only when a MainMenuFragment is the current fragment, so its counts
        // show the new totals; any other fragment is left as it is.
        if (mainActivity.currentFragment instanceof MainMenuFragment) {
            ((MainMenuFragment) mainActivity.currentFragment).refreshStats();
            ((MainMenuFragment) mainActivity.currentFragment).refreshViews();
        }
    }
}

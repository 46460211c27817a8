/*
 * Runs the end-of-level screen: it shows the player's rewards and lets them spend currency on the
 * selected weapon. onCreateView inflates the layout, binds the views and their click listeners,
 * then runs setupLevel. setupLevel works out a streak-based bonus, adds the earned coins and
 * diamonds to PlayerStats, may award a level weapon through a dialog, and loads the selected
 * weapon so refreshWeaponUi can show its stats and upgrade prices. The upgrade listeners change
 * both PlayerStats and the current Weapon and save the weapon after each step. Other listeners ask
 * the host AndroidLauncher to switch screens, and the gun-won dialog always hands off to a rate-us
 * dialog whose star views are kept in fields.
 */
package com.jalletro.bubble_blast.levelcomplete;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletro.bubble_blast.AppUtils;
import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.LibGDXClass.AndroidLauncher;
import com.jalletro.bubble_blast.model.Weapon;
import com.jalletro.bubble_blast.data.WeaponRepository;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Uses the platform android.app.Fragment. Several listeners cast getActivity() to AndroidLauncher,
 * so this fragment must be hosted by that activity.
 */
public class LevelCompleteFragment extends Fragment {
    /**
     * Stays 1 until setLevelData runs. setupLevel uses it for the score bonus, the weapon lookup
     * and which helper overlays are shown.
     */
    int level = 1;
    /**
     * Running total shown to the player. setLevelData replaces it, then each setupLevel call adds
     * that call's bonus on top.
     */
    long score;
    /**
     * Only setupLevel reads this, to choose the bonus tier; setLevelData does not set it, so it
     * keeps its default of 0 unless assigned elsewhere.
     */
    int streak;
    /**
     * Holds the level's coins until setupLevel adds the bonus; after that it holds the total that
     * was credited, and CoinDoubleListener multiplies that total.
     */
    int coins;
    int diamonds;
    /**
     * Parsed from the stats multiplier text in setupLevel. It scales intensityCost and
     * arrowSpeedCost, but those prices are only recomputed in refreshWeaponUi.
     */
    int coinMultiplier;

    boolean adShown;

    private RelativeLayout openWeaponaryButton;
    RelativeLayout nextLevelButton;
    private ImageView sunRaysView;
    LinearLayout reloadButton;

    TextView doubleXText;
    ImageView videoSignView;
    TextView addMoreRubyWithAdsText;
    TextView coinCountView;
    ImageView refreshView;
    LinearLayout coinDoubleLayout;
    LinearLayout diamondLayout;
    TextView diamondCountView;
    TextView extraCoinsView;

    RelativeLayout gunFireIntensityLayout;
    RelativeLayout arrowSpeedButton;
    private LinearLayout gunFireIntensityTextLayout;
    private LinearLayout arrowSpeedTextLayout;
    TextView intensityCostView;
    TextView arrowSpeedCostView;

    private ImageView addMoreCoinView;
    private ImageView addMoreRubyView;

    ImageView closeView;
    ImageView starsView;
    RelativeLayout upgradeInstructionLayout;

    TextView levelHeadingView;
    TextView userScoreView;

    TextView coinObtainedView;
    TextView rubyObtainedView;

    /**
     * Set by claiming diamonds, and it changes how much CoinDoubleListener pays; setupLevel resets
     * it for each level.
     */
    boolean rewardClaimed;
    boolean rateUsShown = false;

    PlayerStats stats;

    /**
     * Holds the last star tapped in the rate-us dialog; 0 means no star was tapped.
     */
    int starRating = 0;

    /**
     * Static, so every instance of this fragment shares it; refreshWeaponUi overwrites it with 30
     * or 12 each time it runs.
     */
    private static int arrowLimit = 12;
    private ImageView arrow1View;
    private ImageView arrow2View;
    private ImageView arrow3View;

    int arrowCount = 2;

    /**
     * Null until setupLevel looks up the selected gun. refreshWeaponUi and all four upgrade
     * listeners dereference it, so they must not run before that lookup.
     */
    Weapon currentWeapon = null;
    private TextView gunNameView;

    private ImageView throwerIconView;
    private ImageView arrowIconView;

    /**
     * These five are filled from the rate-us dialog's layout each time showRateUsDialog runs, not
     * by bindViews.
     */
    ImageView firstStarView;
    ImageView secondStarView;
    ImageView thirdStarView;
    ImageView fourthStarView;
    ImageView fifthStarView;

    private RelativeLayout lockedView;
    private ImageView arrowSunRaysView;

    // upgrade stuff
    TextView gunStrengthView;
    TextView arrowStrengthView;
    private RelativeLayout gunUpgradeButton;
    TextView gunUpgradeTextView;
    /**
     * Float prices set in refreshWeaponUi. The intensity and speed listeners reuse them without
     * recomputing, so repeated taps keep charging the same amount.
     */
    float intensityCost;
    float arrowSpeedCost;
    private RelativeLayout arrowUpgradeButton;
    TextView arrowUpgradeTextView;
    /**
     * Integer prices, first set in refreshWeaponUi; the matching upgrade listener recomputes each
     * one after a successful upgrade.
     */
    int arrowUpgradeCost;
    int gunUpgradeCost;

    /**
     * Set in setupLevel. grantNewWeapon and equipWeapon each create their own local repository
     * instead of using this field.
     */
    WeaponRepository weaponRepository;

    /*
    set stars shown
     */
    private void setRatingStars(int ratingPoint) {
        // Stores the choice before redrawing, because applyRatingPenalty reads starRating later. A
        // value outside 1..5 is still stored but leaves every star empty.
        starRating = ratingPoint;

        // Clearing all five first lets a lower tap undo a higher one: tapping 4 and then 2 leaves
        // stars three and four empty again.
        firstStarView.setImageResource(R.drawable.empty_star);
        secondStarView.setImageResource(R.drawable.empty_star);
        thirdStarView.setImageResource(R.drawable.empty_star);
        fourthStarView.setImageResource(R.drawable.empty_star);
        fifthStarView.setImageResource(R.drawable.empty_star);

        if (ratingPoint == 1) {
            firstStarView.setImageResource(R.drawable.filled_star);
        } else if (ratingPoint == 2) {
            firstStarView.setImageResource(R.drawable.filled_star);
            secondStarView.setImageResource(R.drawable.filled_star);
        } else if (ratingPoint == 3) {
            firstStarView.setImageResource(R.drawable.filled_star);
            secondStarView.setImageResource(R.drawable.filled_star);
            thirdStarView.setImageResource(R.drawable.filled_star);
        } else if (ratingPoint == 4) {
            firstStarView.setImageResource(R.drawable.filled_star);
            secondStarView.setImageResource(R.drawable.filled_star);
            thirdStarView.setImageResource(R.drawable.filled_star);
            fourthStarView.setImageResource(R.drawable.filled_star);
        } else if (ratingPoint == 5) {
            firstStarView.setImageResource(R.drawable.filled_star);
            secondStarView.setImageResource(R.drawable.filled_star);
            thirdStarView.setImageResource(R.drawable.filled_star);
            fourthStarView.setImageResource(R.drawable.filled_star);
            fifthStarView.setImageResource(R.drawable.filled_star);
        }
    }

    /**
     * Called when the rating is submitted. A rating of 4 or 5 opens the store page and then calls
     * adjustRating(-999999999); anything lower, including 0 when no star was tapped, calls
     * adjustRating(-200).
     */
    private void applyRatingPenalty(Activity act) {
        if (starRating >= 4) {
            // ask user to submit feedback on store
            openStoreRating(act);
            stats.adjustRating(-999999999);
        } else
            stats.adjustRating(-200);

    }

    /**
     * Looks up the weapon tied to the current level. When there is one, it saves progress, sets
     * that weapon's state to 1 and shows the gun-won dialog; when the lookup returns null, nothing
     * happens and no rate-us dialog follows.
     */
    private void grantNewWeapon() {
        int currentLevel = level;
        Log.e("kjhkfdsfsdfs", " getting new weapon ");
        // This local variable hides the weaponRepository field, which setupLevel only assigns
        // later.
        WeaponRepository weaponRepository = new WeaponRepository(getActivity());
        final Weapon weapon = weaponRepository.findWeaponForLevel(currentLevel);
        if (weapon != null) {
            Log.e("kjhkfdsfsdfs", "gun name " + weapon.getName());
            AppUtils.saveProgress(getActivity());

            weaponRepository.setWeaponState(weapon.getIndex(), 1);

            showGunWonDialog(getActivity(), weapon);
        }
    }

    /**
     * Closes the gun-won dialog and then opens the rate-us dialog. Nothing happens if the dialog
     * reference is null.
     */
    private class CloseGunDialogListener implements View.OnClickListener {
        private final androidx.appcompat.app.AlertDialog fDialogIn;

        CloseGunDialogListener(androidx.appcompat.app.AlertDialog dialogIn) {
            fDialogIn = dialogIn;
        }

        @Override
        public void onClick(View e) {
            if (fDialogIn != null) {
                fDialogIn.cancel();
                fDialogIn.dismiss();

                // show rate us dialog
                showRateUsDialog(getActivity());
            }
        }
    }

    /**
     * Handles the main button of the gun-won dialog: it closes the dialog, tries to buy the weapon
     * if it is not owned, and then opens the rate-us dialog.
     */
    private class NextLevelListener implements View.OnClickListener {
        private final androidx.appcompat.app.AlertDialog fDialogIn;
        private final Weapon fWeapon;

        NextLevelListener(Weapon weaponIn, androidx.appcompat.app.AlertDialog dialogIn) {
            fDialogIn = dialogIn;
            fWeapon = weaponIn;
        }

        @Override
        public void onClick(View view) {
            if (fDialogIn != null) {
                fDialogIn.cancel();
                fDialogIn.dismiss();

                // purchase the weapon if not bought yet
                if (fWeapon.getOwnership() == 0) {
                    purchaseWeapon(fWeapon);
                }

                showRateUsDialog(getActivity());
            }
        }
    }

    /**
     * Behaves the same as CloseGunDialogListener: it closes the dialog and moves straight on to
     * the rate-us dialog.
     */
    private class SkipToResultListener implements View.OnClickListener {
        private final androidx.appcompat.app.AlertDialog fDialogIn;

        SkipToResultListener(androidx.appcompat.app.AlertDialog dialogIn) {
            fDialogIn = dialogIn;
        }

        @Override
        public void onClick(View view) {
            if (fDialogIn != null) {
                fDialogIn.cancel();
                fDialogIn.dismiss();

                // show rate us dialog
                showRateUsDialog(getActivity());
            }
        }
    }

    /**
     * Builds the dialog announcing a won or unlocked weapon. Its image comes from the assets file
     * image/<imageName>.png, and the text and price depend on the acquisition type. The dialog
     * cannot be cancelled, so only its three buttons close it, and each of them leads on to the
     * rate-us dialog.
     */
    private void showGunWonDialog(final Activity act, final Weapon weapon) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(act);
        LayoutInflater inflater = act.getLayoutInflater();

        View gunWonView = inflater.inflate(R.layout.gun_won_dialog, null);

        RelativeLayout dialogLayout = (RelativeLayout) gunWonView.findViewById(R.id.dialog_layout);
        ImageView closeView = (ImageView) gunWonView.findViewById(R.id.close_dialog);
        TextView dialogHeading = (TextView) gunWonView.findViewById(R.id.dialog_heading);
        LinearLayout scoreResultLayout = (LinearLayout) gunWonView.findViewById(R.id.score_result);
        RelativeLayout staffLayout = (RelativeLayout) gunWonView.findViewById(R.id.staff_layout);

        ImageView sunRays = (ImageView) gunWonView.findViewById(R.id.sun_rays);
        ImageView staffImage = (ImageView) gunWonView.findViewById(R.id.staff_image);

        TextView gunName = (TextView) gunWonView.findViewById(R.id.gun_name);
        TextView gunStatus = (TextView) gunWonView.findViewById(R.id.gun_status);
        LinearLayout purchasePackView = (LinearLayout) gunWonView.findViewById(R.id.purchase_currency_layout);
        TextView currencyAmount = (TextView) gunWonView.findViewById(R.id.purchase_amount);
        ImageView currencyImage = (ImageView) gunWonView.findViewById(R.id.currency_image);

        RelativeLayout nextButton = (RelativeLayout) gunWonView.findViewById(R.id.next_level_btn);
        TextView gunSelectPurchaseText = (TextView) gunWonView.findViewById(R.id.gun_select_purchase_text);

        RelativeLayout skipToResultView = (RelativeLayout) gunWonView.findViewById(R.id.skip_to_result);

        AssetManager am = act.getAssets();

        InputStream inputStream;
        try {
            // If the asset cannot be opened, the error is logged and the image view keeps whatever
            // drawable the layout gave it.
            inputStream = am.open("image/" + weapon.getImageName() + ".png");

            Bitmap bmp = BitmapFactory.decodeStream(inputStream);
            staffImage.setImageBitmap(bmp);

            inputStream.close();
        } catch (IOException error) {
            Log.e("ksdfsfsjdkfsjf",  " Exception is " + error.getMessage());
        }

        // Pivots at the view's own centre (0.5 relative) and makes one full turn every 5000 ms,
        // repeating forever; the linear interpolator keeps the speed constant instead of easing at
        // each turn.
        RotateAnimation anim = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(5000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        sunRays.startAnimation(anim);

        // Acquisition type 1 gives "Jackpot!!" with a Select button and no price. Every other type
        // gives "Unlocked!!" with a Purchase button and a price.
        dialogHeading.setText(weapon.getAcquisitionType() == 1 ? "Jackpot!! " : "Unlocked!!");
        gunName.setText(weapon.getName());

        if (weapon.getAcquisitionType() == 1) {
            purchasePackView.setVisibility(View.GONE);
            gunSelectPurchaseText.setText("Select");
        } else {
            gunSelectPurchaseText.setText("Purchase");
            purchasePackView.setVisibility(View.VISIBLE);

            // A diamond price wins over a coin price: a weapon priced at 5 diamonds and 100 coins
            // shows 5 with the gem icon. If both prices are 0, the amount and icon keep their
            // layout defaults.
            if (weapon.getDiamondPrice() > 0) {
                currencyAmount.setText("" + weapon.getDiamondPrice());
                currencyImage.setImageResource(R.drawable.gem_diamond);
            } else if (weapon.getCoinPrice() > 0) {
                currencyAmount.setText("" + weapon.getCoinPrice());
                currencyImage.setImageResource(R.drawable.coin);
            }
        }

        builder.setView(gunWonView);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        // getWindow is only usable after create(). The transparent background lets the inflated
        // layout's own shape show instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Blocks back-press and outside-tap dismissal, so the dialog can only close through a
        // listener, which always continues to the rate-us dialog.
        dialog.setCancelable(false);

        nextButton.setOnClickListener(new NextLevelListener(weapon, dialog));
        closeView.setOnClickListener(new CloseGunDialogListener(dialog));
        skipToResultView.setOnClickListener(new SkipToResultListener(dialog));
        dialog.show();
    }

    /**
     * Closes the currency dialog and asks the host activity to show its store fragment; it does
     * nothing if the dialog reference is null.
     */
    private class OpenStoreListener implements View.OnClickListener {
        private final AlertDialog fDialog;

        OpenStoreListener(AlertDialog dialogIn) {
            fDialog = dialogIn;
        }

        @Override
        public void onClick(View view) {
            if (fDialog != null) {
                fDialog.cancel();
                fDialog.dismiss();

                ((AndroidLauncher) getActivity()).showStoreFragment();
            }
        }
    }

    private class CloseCurrencyDialogListener implements View.OnClickListener {
        private final AlertDialog dialog;

        CloseCurrencyDialogListener(AlertDialog dialogIn) {
            dialog = dialogIn;
        }

        @Override
        public void onClick(View view) {
            if (dialog != null) {
                dialog.cancel();
                dialog.dismiss();
            }
        }
    }

    /**
     * Offers the store when the player cannot afford a weapon: gem true shows the gem pack image,
     * false shows the coin pack. It uses the platform AlertDialog, unlike the appcompat one used
     * for the gun dialog, and it cannot be cancelled, so only the close or shop button ends it.
     */
    private void showCurrencyPurchaseDialog(Activity act, boolean gem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        LayoutInflater inflater = act.getLayoutInflater();

        View purchaseView = inflater.inflate(R.layout.currency_purchase_dialog, null);

        ImageView closeView = (ImageView) purchaseView.findViewById(R.id.close_dialog);
        ImageView sunRaysView = (ImageView) purchaseView.findViewById(R.id.sun_ray);
        ImageView currencyView = (ImageView) purchaseView.findViewById(R.id.icon_currency);
        RelativeLayout shopButton = (RelativeLayout) purchaseView.findViewById(R.id.open_store);

        int resource = gem ? R.drawable.gem__pack_6 : R.drawable.coin_pack_6;
        currencyView.setImageResource(resource);
        builder.setView(purchaseView);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        RotateAnimation anim = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(5000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        sunRaysView.startAnimation(anim);

        shopButton.setOnClickListener(new OpenStoreListener(dialog));
        closeView.setOnClickListener(new CloseCurrencyDialogListener(dialog));
        dialog.show();
    }

    private void openStoreRating(Context act) {
        String package_name = act.getPackageName();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name));
        PackageManager manager = act.getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(market, 0);

        boolean validUri = false;

        for (ResolveInfo info : list) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName comp = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // These flags are only set on the pinned intent. They start the store in its own
                // task, reset that task if needed, and clear any activities above the target.
                market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                market.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                market.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                market.setComponent(comp);
                act.startActivity(market);
                validUri = true;
                break;
            }
        }
        if (!validUri)
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
    }

    /**
     * Looks up every widget of the level-complete layout and stores it in a field. It must run
     * before bindClickListeners and setupLevel, which both use these fields.
     */
    private void bindViews(View inflateView) {
        upgradeInstructionLayout = (RelativeLayout) inflateView.findViewById(R.id.upgrade_instruction);
        doubleXText = (TextView) inflateView.findViewById(R.id.double_x);
        videoSignView = (ImageView) inflateView.findViewById(R.id.video_sign);
        addMoreRubyWithAdsText = (TextView) inflateView.findViewById(R.id.add_more_ruby_withads);

        coinDoubleLayout = (LinearLayout) inflateView.findViewById(R.id.coin_double);
        extraCoinsView = (TextView) inflateView.findViewById(R.id.extra_coins);
        diamondLayout = (LinearLayout) inflateView.findViewById(R.id.diamond_layout);
        diamondCountView = (TextView) inflateView.findViewById(R.id.diamond_count);
        levelHeadingView = (TextView) inflateView.findViewById(R.id.level_heading);
        starsView = (ImageView) inflateView.findViewById(R.id.stars_obtain);
        userScoreView = (TextView) inflateView.findViewById(R.id.user_score);
        nextLevelButton = (RelativeLayout) inflateView.findViewById(R.id.next_level_btn);
        refreshView = (ImageView) inflateView.findViewById(R.id.refresh);
        reloadButton = (LinearLayout) inflateView.findViewById(R.id.reload_btn);
        coinCountView = (TextView) inflateView.findViewById(R.id.coin_no);
        sunRaysView = (ImageView) inflateView.findViewById(R.id.sun_rays);

        closeView = (ImageView) inflateView.findViewById(R.id.close_dialog);
        openWeaponaryButton = (RelativeLayout) inflateView.findViewById(R.id.open_weaponary);

        gunFireIntensityLayout = (RelativeLayout) inflateView.findViewById(R.id.gun_fire_intensity);
        gunFireIntensityTextLayout = (LinearLayout) inflateView.findViewById(R.id.gun_fire_intensity_text);
        intensityCostView = (TextView) inflateView.findViewById(R.id.intensity_upgrade_coin);
        arrowSpeedButton = (RelativeLayout) inflateView.findViewById(R.id.arrow_speed);
        arrowSpeedTextLayout = (LinearLayout) inflateView.findViewById(R.id.arrow_speed_txt);
        arrowSpeedCostView = (TextView) inflateView.findViewById(R.id.upgrade_arrow_speed_coin);

        rubyObtainedView = (TextView) inflateView.findViewById(R.id.ruby_obtain);
        addMoreRubyView = (ImageView) inflateView.findViewById(R.id.add_more_ruby);
        coinObtainedView = (TextView) inflateView.findViewById(R.id.coin_obtain);
        addMoreCoinView = (ImageView) inflateView.findViewById(R.id.add_more_coin);

        // gun section
        gunNameView = (TextView) inflateView.findViewById(R.id.gun_name);
        sunRaysView = (ImageView) inflateView.findViewById(R.id.sun_rays);
        throwerIconView = (ImageView) inflateView.findViewById(R.id.thrower_icon);
        gunStrengthView = (TextView) inflateView.findViewById(R.id.gun_strength);
        gunUpgradeButton = (RelativeLayout) inflateView.findViewById(R.id.gun_upgrade_btn);
        gunUpgradeTextView = (TextView) inflateView.findViewById(R.id.gun_upgrade_text);

        arrowSunRaysView = (ImageView) inflateView.findViewById(R.id.arrow_sun_rays);
        arrowIconView = (ImageView) inflateView.findViewById(R.id.arrow_icon);
        arrow1View = (ImageView) inflateView.findViewById(R.id.arrow_1);
        arrow2View = (ImageView) inflateView.findViewById(R.id.arrow_2);
        arrow3View = (ImageView) inflateView.findViewById(R.id.arrow_3);
        arrowStrengthView = (TextView) inflateView.findViewById(R.id.arrow_strength);
        arrowUpgradeButton = (RelativeLayout) inflateView.findViewById(R.id.arrow_upgrade_btn);
        arrowUpgradeTextView = (TextView) inflateView.findViewById(R.id.arrow_upgrade_text);

        lockedView = (RelativeLayout) inflateView.findViewById(R.id.locked_view);
    }

    /**
     * Only acts on weapons not yet owned. A diamond price above 0 is paid in rubies; otherwise the
     * coin price is paid in coins. If the player cannot pay, the matching currency dialog opens
     * instead.
     */
    private void purchaseWeapon(final Weapon weapon) {
        // purchase logic
        if (weapon.getOwnership() == 0) {
            if (weapon.getDiamondPrice() > 0) {
                // The comparison is strict, so the balance must be higher than the price: 10
                // rubies cannot buy a 10-diamond weapon, but 11 can, leaving 1.
                if (weapon.getDiamondPrice() < stats.getRubies()) {
                    // can purchase the weapon
                    stats.setRubies(stats.getRubies() - weapon.getDiamondPrice());
                    equipWeapon(weapon);
                } else {
                    // show ruby purchase dialog
                    showCurrencyPurchaseDialog(getActivity(), true);
                }
            } else {
                // This branch also covers a coin price of 0; that still needs at least 1 coin,
                // because 0 < 0 is false.
                if (weapon.getCoinPrice() < stats.getCoins()) {
                    stats.setCoins(stats.getCoins() - weapon.getCoinPrice());
                    equipWeapon(weapon);
                } else {
                    // show coin purchase dialog
                    showCurrencyPurchaseDialog(getActivity(), false);
                }
            }
        }
    }

    /**
     * Shows the upgrade instruction overlay and slides it up by 20% of the parent's height over 1
     * s. setFillAfter keeps it in the raised position once the animation ends.
     */
    private class LockedViewListener implements View.OnClickListener {
        LockedViewListener() {
        }

        @Override
        public void onClick(View v) {
            upgradeInstructionLayout.setVisibility(View.VISIBLE);
            TranslateAnimation animationUp = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
                    TranslateAnimation.ABSOLUTE,0,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, -0.2f);
            animationUp.setDuration(1000);
            animationUp.setFillAfter(true);
            upgradeInstructionLayout.startAnimation(animationUp);
        }
    }

    /**
     * Clears the animation first so the filled-after offset does not stay on the view, then hides
     * the overlay.
     */
    private class UpgradeInstructionListener implements View.OnClickListener {
        UpgradeInstructionListener() {
        }

        @Override
        public void onClick(View v) {
            upgradeInstructionLayout.clearAnimation();
            upgradeInstructionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Claims the diamond reward: it hides the offer, marks the reward as claimed and adds diamonds
     * to the rubies. setupLevel has already added diamonds once, so with 3 diamonds and 13 rubies
     * after setupLevel, this shows and stores 16.
     */
    private class DiamondLayoutListener implements View.OnClickListener {
        DiamondLayoutListener() {
        }

        @Override
        public void onClick(View v) {
            diamondLayout.setVisibility(View.GONE);
            rewardClaimed = true;
            rubyObtainedView.setText("" + (stats.getRubies() + diamonds));
            stats.setRubies(stats.getRubies() + diamonds);
        }
    }

    /**
     * Pays extra coins based on the coins setupLevel already credited. With coins = 20 and the
     * reward unclaimed, it shows 40 and adds 20 more. With the reward claimed, it shows 100 and
     * adds 80 more. Hiding the layout afterwards makes it a one-time offer for this screen.
     */
    private class CoinDoubleListener implements View.OnClickListener {
        CoinDoubleListener() {
        }

        @Override
        public void onClick(View v) {
            if (rewardClaimed) {
                coinCountView.setText("" + (coins * 5));
                stats.setCoins(stats.getCoins() + coins * 4);
            } else {
                coinCountView.setText("" + (coins * 2));
                stats.setCoins(stats.getCoins() + coins);
            }
            coinDoubleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the host activity to open its weaponry screen.
     */
    private class OpenWeaponaryListener implements View.OnClickListener {
        OpenWeaponaryListener() {
        }

        @Override
        public void onClick(View v) {
            ((AndroidLauncher) getActivity()).showWeaponaryFragment();
        }
    }

    /**
     * Shows an ad and then calls showScreen(1) on the host activity. Unlike continueToNextLevel,
     * it does not check the activity's type before casting.
     */
    private class ReloadListener implements View.OnClickListener {
        ReloadListener() {
        }

        @Override
        public void onClick(View v) {
            AppUtils.showAd(getActivity());
            ((AndroidLauncher) getActivity()).showScreen(1);
        }
    }

    /**
     * Asks the host activity to start a new game.
     */
    private class CloseLevelListener implements View.OnClickListener {
        CloseLevelListener() {
        }

        @Override
        public void onClick(View v) {
            ((AndroidLauncher) getActivity()).startNewGame();
        }
    }

    /**
     * Hands off to continueToNextLevel, which checks the host type first.
     */
    private class NextLevelButtonListener implements View.OnClickListener {
        NextLevelButtonListener() {
        }

        @Override
        public void onClick(View v) {
            continueToNextLevel();
        }
    }

    /**
     * Opens screen 3 and lowers coinMultiplier by one. The intensity and speed prices already
     * shown only change the next time refreshWeaponUi runs.
     */
    private class AddRubyListener implements View.OnClickListener {
        AddRubyListener() {
        }

        @Override
        public void onClick(View v) {
            ((AndroidLauncher) getActivity()).showScreen(3);

            // Repeated taps keep lowering the multiplier; nothing here stops it at zero or below.
            coinMultiplier -= 1;
        }
    }

    /**
     * Does the same as AddRubyListener: it opens screen 3 and lowers coinMultiplier by one.
     */
    private class AddCoinListener implements View.OnClickListener {
        AddCoinListener() {
        }

        @Override
        public void onClick(View v) {
            ((AndroidLauncher) getActivity()).showScreen(3);
            coinMultiplier -= 1;
        }
    }

    /**
     * Lowers fire intensity by 4 per tap while it is above 50. It charges intensityCost in coins
     * when coins are strictly higher than that price, or intensityCost/800 in rubies otherwise. It
     * then copies the new value into the weapon, locks the button once intensity is 50 or below,
     * and saves the weapon. Going from 54 to 50 locks the button.
     */
    private class GunFireIntensityListener implements View.OnClickListener {
        GunFireIntensityListener() {
        }
        @Override
        public void onClick(View v) {
            // upgrade gun fire intensity, check current level
            if (stats.getGunIntensity() > 50) {
                // intensityCost is not recomputed here, so every tap on this screen costs the same
                // amount until refreshWeaponUi runs again.
                if (intensityCost < stats.getCoins()) {
                    rubyObtainedView.setText("" + (int) (stats.getRubies() + 0.5));
                    stats.setRubies((int) (stats.getRubies() + 0.5));
                    stats.setCoins((int) (stats.getCoins() - intensityCost));
                    coinObtainedView.setText("" + stats.getCoins());
                    stats.setGunIntensity(stats.getGunIntensity() - 4);
                    currentWeapon.setFireIntensity((int)(stats.getGunIntensity()));
                    if (stats.getGunIntensity() <= 50)
                        gunFireIntensityLayout.setBackgroundResource(R.drawable.locked_medium_btn);

                    currentWeapon.save(getActivity());
                } else if (stats.getRubies() >= intensityCost / 800) {
                    rubyObtainedView.setText("" + (int) (stats.getRubies() - (intensityCost / 800)));
                    stats.setRubies((int) (stats.getRubies() - intensityCost / 800));
                    stats.setGunIntensity(stats.getGunIntensity() - 4);
                    currentWeapon.setFireIntensity((int)(stats.getGunIntensity()));
                    if (stats.getGunIntensity() <= 50)
                        gunFireIntensityLayout.setBackgroundResource(R.drawable.locked_medium_btn);

                    currentWeapon.save(getActivity());
                }
            }
        }
    }

    /**
     * Raises arrow speed by 5 per tap while it is below 500. It charges arrowSpeedCost in coins,
     * or arrowSpeedCost/800 in rubies, then copies the rounded speed into the weapon, locks the
     * button at 500 or more, and saves the weapon. Going from 495 to 500 locks the button.
     */
    private class ArrowSpeedListener implements View.OnClickListener {
        ArrowSpeedListener() {
        }
        @Override
        public void onClick(View v) {
            // upgrade arrow speed to level
            if (stats.getArrowSpeed() < 500) {
                if (arrowSpeedCost < stats.getCoins()) {
                    rubyObtainedView.setText("" + (int) (stats.getRubies() + 0.5));
                    stats.setRubies(stats.getRubies());
                    stats.setCoins((int) (stats.getCoins() - arrowSpeedCost));
                    coinObtainedView.setText("" + stats.getCoins());
                    stats.setArrowSpeed(stats.getArrowSpeed() + 5);
                    currentWeapon.setArrowSpeed(Math.round(stats.getArrowSpeed()));
                    if (stats.getArrowSpeed() >= 500)
                        arrowSpeedButton.setBackgroundResource(R.drawable.locked_medium_btn);

                    currentWeapon.save(getActivity());
                } else if (stats.getRubies() >= arrowSpeedCost / 800) {
                    rubyObtainedView.setText("" + (int) (stats.getRubies() - (arrowSpeedCost / 800)));
                    stats.setRubies((int) (stats.getRubies() - (arrowSpeedCost / 800)));
                    stats.setArrowSpeed(stats.getArrowSpeed() + 5);
                    currentWeapon.setArrowSpeed(Math.round(stats.getArrowSpeed()));
                    if (stats.getArrowSpeed() >= 500)
                        arrowSpeedButton.setBackgroundResource(R.drawable.locked_medium_btn);

                    currentWeapon.save(getActivity());
                }
            }
        }

    }

    /**
     * Adds 1 gun power per tap. The coin route needs the price to be below the current power and
     * coins strictly above the price. The ruby route needs power below 64 and rubies of at least
     * price/800. After either route, the price becomes power * 35 / 100 in integer division, with
     * a minimum of 10: power 40 to 41 gives 1435/100 = 14.
     */
    private class GunUpgradeListener implements View.OnClickListener {
        GunUpgradeListener() {
        }

        @Override
        public void onClick(View v) {
            if (gunUpgradeCost < stats.getGunPower() && stats.getCoins() > gunUpgradeCost) {
                stats.setCoins(stats.getCoins() - gunUpgradeCost);
                coinObtainedView.setText("" + stats.getCoins());
                stats.setGunPower(stats.getGunPower() + 1);
                currentWeapon.setGunPower(stats.getGunPower());
                gunUpgradeCost = stats.getGunPower() * 35 / 100;
                if (gunUpgradeCost < 10)
                    gunUpgradeCost = 10;

                gunUpgradeTextView.setText("" + gunUpgradeCost);

                currentWeapon.save(getActivity());
            } else if (stats.getGunPower() < 64 && stats.getRubies() >= gunUpgradeCost / 800f) {
                rubyObtainedView.setText("" + (int) (stats.getRubies() - (gunUpgradeCost / 800f)));
                stats.setRubies((int) (stats.getRubies() - (gunUpgradeCost / 800f)));
                stats.setGunPower(stats.getGunPower() + 1);
                currentWeapon.setGunPower(stats.getGunPower());
                gunUpgradeCost = stats.getGunPower() * 35 / 100;
                if (gunUpgradeCost < 10)
                    gunUpgradeCost = 10;

                gunUpgradeTextView.setText("" + gunUpgradeCost);

                currentWeapon.save(getActivity());
            }
        }
    }

    /**
     * Adds 1 arrow power per tap. The coin route needs the price below the power and coins above
     * the price, and then reprices at power * 30 / 100. The ruby route needs power below 129, the
     * price below power * 35 / 100 and enough rubies, and then reprices at 35%. Both routes have a
     * minimum price of 2: power 50 to 51 by coins gives 1530/100 = 15.
     */
    private class ArrowUpgradeListener implements View.OnClickListener {
        ArrowUpgradeListener() {
        }
        @Override
        public void onClick(View v) {
            if (arrowUpgradeCost < stats.getArrowPower() && stats.getCoins() > arrowUpgradeCost) {
                stats.setCoins(stats.getCoins() - arrowUpgradeCost);
                coinObtainedView.setText("" + stats.getCoins());
                stats.setArrowPower(stats.getArrowPower() + 1);
                currentWeapon.setArrowPower(stats.getArrowPower());
                arrowUpgradeCost = stats.getArrowPower() * 30 / 100;

                if (arrowUpgradeCost < 2) arrowUpgradeCost = 2;

                arrowUpgradeTextView.setText("" + arrowUpgradeCost);

                currentWeapon.save(getActivity());
            } else if (stats.getArrowPower() < 129 && arrowUpgradeCost < (stats.getArrowPower() * 35 / 100) && stats.getRubies() >= arrowUpgradeCost / 800f) {
                rubyObtainedView.setText("" + (int) (stats.getRubies() - (arrowUpgradeCost / 800f)));
                stats.setRubies((int) (stats.getRubies() - (arrowUpgradeCost / 800f)));
                stats.setArrowPower(stats.getArrowPower() + 1);
                currentWeapon.setArrowPower(stats.getArrowPower());
                arrowUpgradeCost = stats.getArrowPower() * 35 / 100;

                if (arrowUpgradeCost < 2) arrowUpgradeCost = 2;

                arrowUpgradeTextView.setText("" + arrowUpgradeCost);

                currentWeapon.save(getActivity());
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it only closes the rate-us dialog and
     * applies no rating.
     */
    private static class CloseRateDialogListener implements android.view.View.OnClickListener {
        private final AlertDialog fDialogIn;

        CloseRateDialogListener(AlertDialog dialogIn) {
            fDialogIn = dialogIn;
        }

        @Override
        public void onClick(View view) {
            if (fDialogIn != null) {
                fDialogIn.cancel();
                fDialogIn.dismiss();
            }
        }
    }

    /**
     * Applies the rating effect before closing the dialog. For 4 or 5 stars, that means the store
     * launch happens while the dialog is still open.
     */
    private class SubmitRatingListener implements View.OnClickListener {
        private final AlertDialog fDialogIn;
        private final Activity act;

        SubmitRatingListener(Activity actIn, AlertDialog dialogIn) {
            fDialogIn = dialogIn;
            act = actIn;
        }

        @Override
        public void onClick(View view) {
            if (fDialogIn != null) {
                applyRatingPenalty(act);
                fDialogIn.cancel();
                fDialogIn.dismiss();
            }
        }
    }

    /**
     * This and the next four listeners each pass a fixed star count, 1 to 5, to setRatingStars.
     */
    private class RateFirstStarListener implements View.OnClickListener {
        RateFirstStarListener() {
        }

        @Override
        public void onClick(View view) {
            setRatingStars(1);
        }
    }

    private class RateSecondStarListener implements View.OnClickListener {
        RateSecondStarListener() {
        }

        @Override
        public void onClick(View view) {
            setRatingStars(2);
        }
    }

    private class RateThirdStarListener implements View.OnClickListener {
        RateThirdStarListener() {
        }

        @Override
        public void onClick(View view) {
            setRatingStars(3);
        }
    }

    private class RateFourthStarListener implements View.OnClickListener {
        RateFourthStarListener() {
        }

        @Override
        public void onClick(View view) {
            setRatingStars(4);
        }
    }

    private class RateFifthStarListener implements View.OnClickListener {
        RateFifthStarListener() {
        }

        @Override
        public void onClick(View view) {
            setRatingStars(5);
        }
    }

    /**
     * Closes the rate-us dialog without calling applyRatingPenalty, so the chosen stars have no
     * effect.
     */
    private class DismissRatingListener implements View.OnClickListener {
        private final AlertDialog fDialogIn;

        DismissRatingListener(AlertDialog dialogIn) {
            fDialogIn = dialogIn;
        }

        @Override
        public void onClick(View view) {
            if (fDialogIn != null) {
                fDialogIn.cancel();
                fDialogIn.dismiss();
            }
        }
    }

    /**
     * Resets starRating to 0 so an earlier choice does not carry over, and points the star fields
     * at this new dialog's views. The dialog can be cancelled, and back or an outside tap closes
     * it without applying any rating.
     */
    private void showRateUsDialog(final Activity act) {
        starRating = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        LayoutInflater inflater = act.getLayoutInflater();

        View ratingView = inflater.inflate(R.layout.rate_us_dialog, null);

        ImageView closeView = (ImageView) ratingView.findViewById(R.id.close_dialog);
        LinearLayout starRatingLayout = (LinearLayout) ratingView.findViewById(R.id.rating_layout);
        // The star fields are reassigned every time, so setRatingStars always draws on the most
        // recently shown dialog.
        firstStarView = (ImageView) ratingView.findViewById(R.id.first_star);
        secondStarView = (ImageView) ratingView.findViewById(R.id.second_star);
        thirdStarView = (ImageView) ratingView.findViewById(R.id.third_star);
        fourthStarView = (ImageView) ratingView.findViewById(R.id.fourth_star);
        fifthStarView = (ImageView) ratingView.findViewById(R.id.fifth_star);

        RelativeLayout dismissButton = (RelativeLayout) ratingView.findViewById(R.id.dismiss_rating);
        RelativeLayout submitRatingButton = (RelativeLayout) ratingView.findViewById(R.id.submit_rating);

        builder.setView(ratingView);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        firstStarView.setOnClickListener(new RateFirstStarListener());
        secondStarView.setOnClickListener(new RateSecondStarListener());
        thirdStarView.setOnClickListener(new RateThirdStarListener());
        fourthStarView.setOnClickListener(new RateFourthStarListener());
        fifthStarView.setOnClickListener(new RateFifthStarListener());

        closeView.setOnClickListener(new CloseRateDialogListener(dialog));
        submitRatingButton.setOnClickListener(new SubmitRatingListener(act, dialog));
        dismissButton.setOnClickListener(new DismissRatingListener(dialog));
        dialog.show();
    }

    /**
     * Marks the weapon as selected in the repository, keyed by its image name with the value 1.
     */
    private void equipWeapon(final Weapon weapon) {
        WeaponRepository weaponRepository = new WeaponRepository(getActivity());
        weaponRepository.setWeaponSelected(weapon.getImageName(), 1);
    }

    /**
     * Shows an ad and then calls showScreen(1), but only when the host is an AndroidLauncher; with
     * any other host, the tap does nothing.
     */
    final void continueToNextLevel() {
        Activity act = getActivity();
        if (act instanceof AndroidLauncher) {
            AppUtils.showAd(getActivity());
            ((AndroidLauncher) act).showScreen(1);
        }
    }

    /**
     * Called early in setupLevel, before that call adds the level's coins and diamonds, so these
     * texts show the balances from before the new rewards.
     */
    private void updateCurrencyTexts() {
        coinObtainedView.setText("" + stats.getCoins());
        rubyObtainedView.setText("" + stats.getRubies());
    }

    /**
     * Fills the weapon panel from currentWeapon. Images load through Glide from assets: the
     * thrower icon is named by the image name, and the arrow icons by the weapon id. It also works
     * out the upgrade prices and copies the weapon's intensity and arrow speed into stats, which
     * the upgrade listeners read.
     */
    private void refreshWeaponUi() {
        com.bumptech.glide.Glide
                .with(getActivity())
                .load(Uri.parse("file:///android_asset/image/" + currentWeapon.getImageName() + ".png"))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(throwerIconView);
        com.bumptech.glide.Glide
                .with(getActivity())
                .load(Uri.parse("file:///android_asset/image/" + currentWeapon.getId() + ".png"))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(arrowIconView);

        com.bumptech.glide.Glide
                .with(getActivity())
                .load(Uri.parse("file:///android_asset/image/" + currentWeapon.getId() + ".png"))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(arrow1View);

        com.bumptech.glide.Glide
                .with(getActivity())
                .load(Uri.parse("file:///android_asset/image/" + currentWeapon.getId() + ".png"))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(arrow2View);

        com.bumptech.glide.Glide
                .with(getActivity())
                .load(Uri.parse("file:///android_asset/image/" + currentWeapon.getId() + ".png"))
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(arrow3View);

        // Capacity above 740 sets arrowLimit 30 and arrowCount 5; anything else, including exactly
        // 740, sets 12 and 2.
        if (currentWeapon.getCapacity() > 740) {
            arrowLimit = 30;
            arrowCount = 5;
        } else {
            arrowLimit = 12;
            arrowCount = 2;
        }

        // All three arrows are made visible first, so arrows hidden for a previous weapon come
        // back. An arrow count of 1 then leaves one arrow, 2 leaves two, and any other value shows
        // all three.
        arrow1View.setVisibility(View.VISIBLE);
        arrow2View.setVisibility(View.VISIBLE);
        arrow3View.setVisibility(View.VISIBLE);

        if (currentWeapon.getArrowCount() == 1) {
            arrow2View.setVisibility(View.GONE);
            arrow3View.setVisibility(View.GONE);
        } else if (currentWeapon.getArrowCount() == 2) {
            arrow3View.setVisibility(View.GONE);
        }

        gunStrengthView.setText("" + stats.getGunPower());
        arrowStrengthView.setText("" + stats.getArrowPower());
        gunNameView.setText(currentWeapon.getName());

        // Starting prices use 10% of arrow power and 25% of gun power, while the listeners reprice
        // at 30–35%. For example, arrow power 35 gives 350/100 = 3, and gun power 30 gives 750/100
        // = 7, which is raised to the minimum of 10.
        arrowUpgradeCost = stats.getArrowPower() * 10 / 100;
        gunUpgradeCost = stats.getGunPower() * 25 / 100;

        if (gunUpgradeCost < 10)
            gunUpgradeCost = 10;

        if (arrowUpgradeCost < 2)
            arrowUpgradeCost = 2;

        Log.e("sdjhfjasfas", "coin need arrow power " + arrowUpgradeCost + " current gun power " + gunUpgradeCost);
        Log.e("sdjhfjasfas","current gun power " + currentWeapon.getGunPower() + " current arrow power " + currentWeapon.getArrowPower());
        arrowUpgradeTextView.setText("" + arrowUpgradeCost);
        gunUpgradeTextView.setText("" + gunUpgradeCost);

        // For example, fire intensity 250 with multiplier 2 gives (450 - 250) * 3 * 2 = 1200
        // coins. Arrow speed 300 with multiplier 2 gives 300 * 2 / 5 = 120.
        intensityCost = (450 - currentWeapon.getFireIntensity()) * 3 * coinMultiplier;
        intensityCostView.setText("" + AppUtils.formatNumber(Math.round(intensityCost)));
        // The listeners check and change the stats copy, not the weapon, so this sync must happen
        // before any upgrade tap.
        stats.setGunIntensity(currentWeapon.getFireIntensity());

        arrowSpeedCost = currentWeapon.getArrowSpeed() * coinMultiplier / 5;
        arrowSpeedCostView.setText("" + AppUtils.formatNumber(Math.round(arrowSpeedCost)));
        stats.setArrowSpeed(currentWeapon.getArrowSpeed());

        // Both states are set explicitly, so a button locked for a previous weapon turns green
        // again for a weapon that can still be upgraded.
        if (stats.getArrowSpeed() >= 500) {
            arrowSpeedButton.setBackgroundResource(R.drawable.locked_medium_btn);
        } else {
            arrowSpeedButton.setBackgroundResource(R.drawable.medium_green_btn);
        }

        if (stats.getGunIntensity() <= 50) {
            gunFireIntensityLayout.setBackgroundResource(R.drawable.locked_medium_btn);
        } else {
            gunFireIntensityLayout.setBackgroundResource(R.drawable.medium_green_btn);
        }
    }

    /**
     * Resets per-level flags, shows balances, may award the level weapon, and picks the bonus
     * tier. It then updates score, high score, coins and stars, adds coins and diamonds to stats,
     * starts the ray animations and loads the selected weapon. Every call adds to stats again.
     */
    private void setupLevel() {
        Typeface boxFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/blkcherry.ttf");
        // formatNumberText output goes to Integer.parseInt; any text that is not a plain integer
        // throws NumberFormatException out of setupLevel.
        coinMultiplier = Integer.parseInt(AppUtils.formatNumberText(stats.getMultiplierText()));

        rewardClaimed = false;
        adShown = false;
        updateCurrencyTexts();
        // get the weapon for the current level
        grantNewWeapon();

        // These checks still use the stats values from before this level's weapon is loaded;
        // refreshWeaponUi at the end sets both backgrounds again from the weapon.
        if (stats.getGunIntensity() <= 50) {
            gunFireIntensityLayout.setBackgroundResource(R.drawable.locked_medium_btn);
        }

        if (stats.getArrowSpeed() >= 500) {
            arrowSpeedButton.setBackgroundResource(R.drawable.locked_medium_btn);
        }

        Activity act = getActivity();
        if (act instanceof AndroidLauncher) {
            // The ad-related labels are shown only when the host reports a video ad ready. With a
            // host that is not an AndroidLauncher, they keep their layout visibility.
            if (((AndroidLauncher) act).isVideoAdReady()) {
                addMoreRubyWithAdsText.setVisibility(View.VISIBLE);
                doubleXText.setVisibility(View.VISIBLE);
                videoSignView.setVisibility(View.VISIBLE);
            } else {
                addMoreRubyWithAdsText.setVisibility(View.GONE);
                doubleXText.setVisibility(View.GONE);
                videoSignView.setVisibility(View.GONE);
            }
        }

        // The local score hides the field. Streak 0 gives 20 coins, level*200 points and 3 stars.
        // Streak up to 3 (including negative values) gives 10, level*100 and 2. Streak up to 6
        // gives 5, level*50 and 1. Above 6 gives 1 coin, 0 points and 1 star. For example, level 4
        // with streak 2 adds 10 coins and 400 points.
        int coinKeep = 1, score = 0, stars = 1;
        if (streak == 0) {
            coinKeep = 20;
            score = level * 200;
            stars = 3;
        } else if (streak <= 3) {
            coinKeep = 10;
            score = level * 100;
            stars = 2;
        } else if (streak <= 6) {
            coinKeep = 5;
            score = level * 50;
            stars = 1;
        } else
            stars = 1;

        // The upgrade instruction overlay is shown only on levels 6 and 7.
        if (level > 5 && level <= 7)
            upgradeInstructionLayout.setVisibility(View.VISIBLE);
        else
            upgradeInstructionLayout.setVisibility(View.GONE);

        // This listener is set here rather than in bindClickListeners, so it is attached again on
        // every setupLevel call.
        upgradeInstructionLayout.setOnClickListener(new UpgradeInstructionListener());

        Log.e("ksdfhjkssf", "bonus score " + score + " user current score " + this.score);
        this.score = this.score + score;
        levelHeadingView.setText("Level " + level);
        userScoreView.setText("" + this.score);

        // The locked overlay covers the panel on levels 1 to 5; tapping it brings up the
        // instruction overlay instead.
        if (level <= 5)
            lockedView.setVisibility(View.VISIBLE);
        else
            lockedView.setVisibility(View.GONE);

        extraCoinsView.setText("" + coinKeep + "+");

        // The high score is only raised, never lowered; a total equal to it is left as is.
        if (this.score > stats.getHighScore())
            stats.setHighScore(this.score);

        // For example, 15 level coins plus a 20 bonus makes coins 35, and that whole amount is
        // added to stats further down.
        coins = coins + coinKeep;

        coinCountView.setText("" + coins);

        Log.e("ksdjfkssfsf","total number of diamond " + diamonds);
        diamondCountView.setText("" + diamonds);
        if (diamonds > 0) {
            diamondLayout.setVisibility(View.VISIBLE);
        } else
            diamondLayout.setVisibility(View.GONE);

        // set number of stars to be shown
        if (stars == 3)
            starsView.setImageResource(R.drawable.star_3);
        else if (stars == 2)
            starsView.setImageResource(R.drawable.star_2);
        else
            starsView.setImageResource(R.drawable.star_1);

        // This is the base credit. The diamond claim and the coin doubler each add more on top of
        // it.
        stats.setRubies(stats.getRubies() + diamonds);
        stats.setCoins(stats.getCoins() + coins);

        RotateAnimation anim = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(5000);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        sunRaysView.startAnimation(anim);

        // Uses a separate instance with a 4000 ms turn, so the two ray images spin at different
        // speeds.
        RotateAnimation animation2 = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(4000);
        animation2.setRepeatCount(Animation.INFINITE);
        animation2.setInterpolator(new LinearInterpolator());
        arrowSunRaysView.startAnimation(animation2);

        gunNameView.setTypeface(boxFont);

        weaponRepository = new WeaponRepository(getActivity());
        // The id is passed as a string. The result must not be null, because refreshWeaponUi and
        // onCreateView dereference it straight away.
        currentWeapon = weaponRepository.findWeaponById("" + stats.getSelectedGunId());
        refreshWeaponUi();
    }

    /**
     * Stores the level result. extraCoinsView being non-null shows that bindViews has already run,
     * so setupLevel runs now; otherwise onCreateView runs it later. Calling this after the view
     * exists credits the new coins and diamonds on top of earlier credits.
     */
    public void setLevelData(int levelIn, long scoreIn, int coinIn, int diamondIn) {
        this.level = levelIn;
        this.score = scoreIn;
        this.coins = coinIn;
        this.diamonds = diamondIn;

        if (extraCoinsView != null)
            setupLevel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout parameters that depend on a container
        // are not applied to its root.
        View inflateView = inflater.inflate(R.layout.activity_level_complete_screen, null);
        // stats must exist before setupLevel, which reads and writes it throughout.
        stats = new PlayerStats(getActivity());

        // The order matters: views must be bound before listeners are attached and before
        // setupLevel fills them. The log line then needs the currentWeapon that setupLevel loaded.
        bindViews(inflateView);
        bindClickListeners();
        setupLevel();
        Log.e("kjdsfhksfdsfd","gun id " + stats.getSelectedGunId() + " curselected gun id " + currentWeapon.getId());

        return inflateView;
    }

    /**
     * Attaches the thirteen listeners of the main layout. The instruction overlay's listener is
     * attached in setupLevel, and the dialog listeners are attached when each dialog is built.
     */
    private void bindClickListeners() {
        lockedView.setOnClickListener(new LockedViewListener());
        diamondLayout.setOnClickListener(new DiamondLayoutListener());
        coinDoubleLayout.setOnClickListener(new CoinDoubleListener());
        openWeaponaryButton.setOnClickListener(new OpenWeaponaryListener());
        reloadButton.setOnClickListener(new ReloadListener());
        closeView.setOnClickListener(new CloseLevelListener());
        nextLevelButton.setOnClickListener(new NextLevelButtonListener());
        addMoreRubyView.setOnClickListener(new AddRubyListener());
        addMoreCoinView.setOnClickListener(new AddCoinListener());
        gunFireIntensityLayout.setOnClickListener(new GunFireIntensityListener());
        arrowSpeedButton.setOnClickListener(new ArrowSpeedListener());
        gunUpgradeButton.setOnClickListener(new GunUpgradeListener());
        arrowUpgradeButton.setOnClickListener(new ArrowUpgradeListener());
    }
}

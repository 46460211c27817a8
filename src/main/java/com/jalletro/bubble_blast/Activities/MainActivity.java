/*
 * Hosts the game's menu screens as fragments in one container and runs the menu music, the pop-up
 * dialogs and the Firebase account setup around them. onCreate loads PlayerStats and starts
 * Firebase only when no user id is stored. It then picks the first fragment from the launch extras
 * and shows the daily reward dialog when a day has passed or no reward time was ever saved.
 * initFirebase, createFirebaseUser, signInUser, setupNewUser and updateUserDatabase each start a
 * Firebase task and pass this activity to a listener class that receives the result. Back presses
 * branch on currentFragment and the loading flag, and the star views and starRating are shared by
 * showRateUsDialog, showStarRating and updateRatingCounter.
 */
package com.jalletro.bubble_blast.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalletro.bubble_blast.AppUtils;
import com.jalletro.bubble_blast.PlayerStats;
import com.jalletro.bubble_blast.R;
import com.jalletro.bubble_blast.SoundMode;
import com.jalletro.bubble_blast.fragments.AmmunitionFragment;
import com.jalletro.bubble_blast.fragments.ImageUploadFragment;
import com.jalletro.bubble_blast.fragments.LoadingFragment;
import com.jalletro.bubble_blast.fragments.MainMenuFragment;
import com.jalletro.bubble_blast.fragments.SettingFragment;
import com.jalletro.bubble_blast.fragments.StoreFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements MediaPlayer.OnErrorListener {


  /**
   * Static so other code can read it without an instance; it holds 2 until onCreate overwrites it
   * with the real display density.
   */
  public static float density=2;
    private MediaPlayer musicPlayer;
    /**
     * Set by replaceFragment and by onCreate, but not by addFragment; onBackPressed and onResume
     * branch on its type.
     */
    Fragment currentFragment;
    PlayerStats preferences;
    LinearLayout fragmentContainer;
    FirebaseAuth firebaseAuth ;
    FirebaseFirestore firestore;
    ImageView firstStar,secondStar,thirdStar,fourthStar,fifthStar;
    /**
     * While true, a back press shows a LoadingFragment instead of the normal routing; it changes
     * only through setLoading.
     */
    private boolean loading=false;

    /**
     * Passed to the LoadingFragment constructor when back is pressed during loading.
     */
    private boolean fromStore=false;
    boolean pendingFlag=false;
    /**
     * The last star count tapped in the rate dialog; showRateUsDialog resets it to 0 and
     * updateRatingCounter reads it.
     */
    int starRating=0;


    /**
     * Opens this app's store page, preferring the Play Store app, which is found by package name
     * among the activities that handle a market: link; otherwise it opens the web page through a
     * plain view intent.
     */
    private void rateApp(Context ctx){
        final String appPackageName = ctx.getPackageName(); // getPackageName() from Context or Activity object
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = ctx.getPackageManager().queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp: otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                // Pinning the intent to this component means no chooser appears and no other
                // market app receives it.
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                //  this make sure it still go to the app page you requested
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                rateIntent.setComponent(componentName);
                // The break keeps it to one launch even if several matching entries are listed.
                ctx.startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            ctx.startActivity(webIntent);
        }
    }

    /**
     * Builds one map of build properties, network addresses and profile fields and merges it into
     * Users/<uid>, so stored fields missing from the map keep their values. Profile values are
     * copied from the snapshot when it has them; otherwise the name is empty, the gender is Male
     * and the image is the user unique id plus ".jpg".
     */
    final void updateUserDatabase(DocumentSnapshot snapshot, String token){
        Log.e("kjdshfskdsf","start updateUserDateBase  ");
        Map<String,Object> map=new HashMap<>();
        Random random=new Random();

        map.put("dev_user", Build.USER);
        map.put("dev_host", Build.HOST);
        map.put("dev_version", Build.VERSION.RELEASE);
        map.put("dev_sdk_int", Build.VERSION.SDK_INT);
        map.put("dev_build_id", Build.ID);
        map.put("dev_build_time", Build.TIME);
        map.put("dev_build_fingerprint", Build.FINGERPRINT);
        map.put("dev_mac_lan", AppUtils.getMacAddress("wlan0"));
        map.put("dev_mac_eth", AppUtils.getMacAddress("eth0"));
        map.put("dev_ip_v4", AppUtils.getIpAddress(true));
        map.put("dev_ip_v6", AppUtils.getIpAddress(false));


        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String userName="";
        boolean image_uploaded=false;
        String fileName=preferences.getUserUnique()+".jpg";
        if (snapshot.contains("User_name")) {
            userName = snapshot.getString("User_name");
        }

        String gender="Male";
        if (snapshot.contains("User_gender")) {
            gender = snapshot.getString("User_gender");
        }
        if(snapshot.contains("User_image") ){
            fileName=snapshot.getString("User_image");
        }

        Log.e("djfhksdfsdf"," is image uploaded status "+image_uploaded);
        map.put("user_unique",preferences.getUserUnique());
        // Written as false on every call, whatever the snapshot holds.
        map.put("is_user_image_updated",false);

        map.put("User_name",userName);
        map.put("User_gender",gender);
        map.put("User_image",fileName);

        // Age is always written as 18 here, replacing any stored value.
        map.put("User_age",18);
        map.put("User_device_token",token);
        map.put("User_device_id",android_id);
        map.put("User_id",firebaseAuth.getUid());
        // Resolved by Firestore on the server at write time, not taken from the device clock.
        map.put("User_app_login_time", FieldValue.serverTimestamp());
        map.put("is_user_online_set",true);
        map.put("is_user_enabled_message_notification",true);



        // A failed write reaches both listeners, because a complete listener runs on success and
        // on failure alike.
        firestore.collection("Users").
                document(firebaseAuth.getUid())
                .set(map, SetOptions.merge())
                .addOnFailureListener(new SaveUserFailureListener(this))
                .addOnCompleteListener(new SaveUserCompleteListener(this));
    }
    /**
     * Reads the signed-in user's document once and hands the task and OpId to UserDocListener;
     * firestore and firebaseAuth must already be set by initFirebase.
     */
    void setupNewUser(final String OpId) {
        Log.e("sdfjdkslff","setup new user "+OpId);

        firestore.collection("Users").document(firebaseAuth.getUid()).get()
                .addOnCompleteListener(new UserDocListener(this,OpId));

    }

    /**
     * Both listeners are bound to this activity, so the Task drops them once the activity stops;
     * the failure listener also gets the credentials and OpId.
     */
    void createFirebaseUser(String email, String password,String OpId) {
        Log.v("sdfjdkslff","inside CreateFirebaseUser ");
        firebaseAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new CreateUserListener(this,OpId))
                .addOnFailureListener(this, new CreateUserFailureListener(
                        this,email,password,OpId));
    }

    /**
     * Empties all five stars, then fills the first starCount of them; for example 3 fills the
     * first, second and third. Any value outside 1 to 5 leaves all five empty but is still stored.
     * showRateUsDialog must have bound the star views first.
     */
    void showStarRating(int starCount){
        this.starRating=starCount;
        firstStar.setImageResource(R.drawable.empty_star);
        secondStar.setImageResource(R.drawable.empty_star);
        thirdStar.setImageResource(R.drawable.empty_star);
        fourthStar.setImageResource(R.drawable.empty_star);
        fifthStar.setImageResource(R.drawable.empty_star);
        if(starCount==1){
            firstStar.setImageResource(R.drawable.filled_star);
        }else if(starCount==2){
            firstStar.setImageResource(R.drawable.filled_star);
            secondStar.setImageResource(R.drawable.filled_star);
        }else if(starCount==3){
            firstStar.setImageResource(R.drawable.filled_star);
            secondStar.setImageResource(R.drawable.filled_star);
            thirdStar.setImageResource(R.drawable.filled_star);
        }else if(starCount==4){
            firstStar.setImageResource(R.drawable.filled_star);
            secondStar.setImageResource(R.drawable.filled_star);
            thirdStar.setImageResource(R.drawable.filled_star);
            fourthStar.setImageResource(R.drawable.filled_star);
        }else if(starCount==5){
            firstStar.setImageResource(R.drawable.filled_star);
            secondStar.setImageResource(R.drawable.filled_star);
            thirdStar.setImageResource(R.drawable.filled_star);
            fourthStar.setImageResource(R.drawable.filled_star);
            fifthStar.setImageResource(R.drawable.filled_star);
        }
    }

    /**
     * Day n pays 20*n gems when n is a multiple of 7 and 100*n coins otherwise; for example day 7
     * gives 140 gems and day 8 gives 800 coins. Day 0 also takes the gem branch, with a reward of
     * 0.
     */
    private void showDailyRewardsDialog(Activity context){
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        // Extract views from the XML layout
        View view2 = context.getLayoutInflater().inflate(R.layout.daily_rewards_dialog, null);

        int day=preferences.getRewardDay();
        ImageView gem_collect_icon=view2.findViewById(R.id.gem_collect);
        ImageView next_day_currency=view2.findViewById(R.id.next_day);
        ImageView prev_day_currency=view2.findViewById(R.id.prev_day);
        ImageView reward_currency_icon=view2.findViewById(R.id.reward_currency_icon);
        ImageView close_dailog=view2.findViewById(R.id.close_dialog);
        TextView day_number=view2.findViewById(R.id.day_number);
        ImageView stars_obtain=view2.findViewById(R.id.stars_obtain);
      RelativeLayout collect_reward_btn=view2.findViewById(R.id.collect_reward_btn);
                TextView message=view2.findViewById(R.id.message);
                ImageView rays=view2.findViewById(R.id.rays);
                TextView reward_count=view2.findViewById(R.id.reward_count);
                TextView prev_day_txt=view2.findViewById(R.id.prev_day_number);
                TextView prev_day_count=view2.findViewById(R.id.prev_reward_count);
                TextView next_day_txt=view2.findViewById(R.id.next_day_number);
                TextView next_day_count=view2.findViewById(R.id.next_reward_count);
        day_number.setText("Day "+day);
        int rewardCount;

        boolean isGem;
        if(day%7==0){
            isGem=true;
            reward_currency_icon.setImageResource(R.drawable.gem__pack_4);
            rewardCount=day*20;
            reward_count.setText(rewardCount+"+");
        }else{
            isGem=false;
            // The extra gem icon is shown only on day 0 or 1 in the coin branch; the gem branch
            // leaves its layout visibility as it is.
            if(day<=1){
                gem_collect_icon.setVisibility(View.VISIBLE);
            }else{
                gem_collect_icon.setVisibility(View.GONE);
            }
            reward_currency_icon.setImageResource(R.drawable.coin_pack_3);
            rewardCount=day*100;
            reward_count.setText(rewardCount+"+");
        }



        // The previous-day preview exists only from day 2; on day 1 or lower its label and count
        // are hidden.
        if(day>1){
            int prev_d=day-1;
            prev_day_txt.setText("Day "+prev_d);
            if(prev_d%7==0){
                prev_day_currency.setImageResource(R.drawable.gem__pack_4);
                prev_day_count.setText(prev_d*20+"+");
            }else{
                prev_day_currency.setImageResource(R.drawable.coin_pack_3);
                prev_day_count.setText(prev_d*100+"+");
            }
        }else{
            prev_day_txt.setVisibility(View.GONE);
            prev_day_count.setVisibility(View.GONE);
        }

        // The next-day preview is always shown and uses the same rule; for example on day 6 it
        // shows day 7 with 140 gems.
        int next_d=day+1;
        next_day_txt.setText("Day "+next_d);
        if(next_d%7==0){
            next_day_currency.setImageResource(R.drawable.gem__pack_4);
            next_day_count.setText(next_d*20+"+");
        }else{
            next_day_currency.setImageResource(R.drawable.coin_pack_3);
            next_day_count.setText(next_d*100+"+");
        }

        // Spins the rays image around its own centre once every 5 seconds, forever, at constant
        // speed.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setDuration(5000); // Duration of one rotation
        rotate.setRepeatCount(Animation.INFINITE); // Repeat indefinitely
        rotate.setInterpolator(new LinearInterpolator());
        rays.startAnimation(rotate);


        androidx.appcompat.app.AlertDialog dialog = builder.setView(view2).create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog panel.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back and outside taps cannot dismiss it, so it closes only through the collect or close
        // buttons.
        dialog.setCancelable(false);
        final int rewardCount_copy=rewardCount;
        final int day_copy=day;
        final boolean is_farm=isGem;
       final androidx.appcompat.app.AlertDialog dialog_copy=dialog;
        // The collect listener gets the gem flag, amount, day and dialog as computed above, so it
        // can grant the reward shown.
        collect_reward_btn.setOnClickListener(new CollectRewardListener(this,is_farm,rewardCount_copy,day_copy, dialog_copy));
        close_dailog.setOnClickListener(new CloseRewardDialogListener(this, dialog_copy));
        dialog.show();
    }

    /**
     * Signs in with the given credentials; SignInListener is bound to this activity and receives
     * the OpId.
     */
    final void signInUser(String email, String password, String OpId){
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new SignInListener(this,OpId));
    }

    /**
     * Takes a color resource id; on API levels below 21 it does nothing, and the flag is needed
     * for setStatusBarColor to take effect.
     */
    private void setStatusBarColor(int color){
        Window window = getWindow();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * Four or five stars open the store page and set the counter to -999999999, so onBackPressed's
     * "> -500" test fails from then on. Lower ratings set -200, which still passes that test (-200
     * > -500), so the rate dialog appears again on the next back press from the main menu.
     */
    void updateRatingCounter(Activity context){
        if(starRating>=4){
            this.rateApp(context);
            preferences.setRatingCounter(-999999999);
        }else{
            preferences.setRatingCounter(-200);
        }
    }
    /**
     * Exceptions while building the dialog are logged and swallowed, so the back press then shows
     * nothing.
     */
    private void showExitDialog(Activity context){
        try{
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            // Extract views from the XML layout
            View view = context.getLayoutInflater().inflate(R.layout.main_game_exit_dialog, null);
            RelativeLayout stay=view.findViewById(R.id.stay_btn);
            RelativeLayout exit_btn=view.findViewById(R.id.exit_btn);
            androidx.appcompat.app.AlertDialog dialog = builder.setView(view).create();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            stay.setOnClickListener(new StayButtonListener(this, dialog));
            exit_btn.setOnClickListener(new ExitButtonListener(this, dialog));

            if(context!=null){
                dialog.show();
            }
        }catch (Exception ex){
            Log.e("jhsdjfksf","this is error "+ex.getMessage());
        }

    }

    /**
     * Concatenates the device brand, build time and wlan0 MAC string, then replaces every colon
     * with an underscore.
     */
    final String buildUniqueEmail(){
        String email=Build.BRAND+Build.TIME+AppUtils.getMacAddress("wlan0");
        email=email.replaceAll(":","_");
        Log.e("kjdfhksdjfsd","this is unique mail "+email);
        return email;
    }

    /**
     * Subscribes this device to the global_game_request messaging topic, with results going to
     * listeners that hold this activity; every onCreate calls it.
     */
    private void subscribeToGlobalRequests(){
        Log.e("kjdfsfds"," calling to subscribe global_game_request");

        FirebaseMessaging.getInstance().subscribeToTopic("global_game_request")
                .addOnCompleteListener(new SubscribeCompleteListener(this))
                .addOnFailureListener(new SubscribeFailureListener(this));
    }
    /**
     * Adds without a back stack entry and does not set currentFragment, so callers must set it, as
     * onCreate does.
     */
    protected void addFragment(int containerViewId, Fragment fragment, String fragmentTag) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerViewId, fragment, fragmentTag);
        fragmentTransaction.disallowAddToBackStack();
        fragmentTransaction.commit();
    }

    /**
     * Records the new fragment as currentFragment before committing; commit only schedules the
     * swap, so the fragment is not yet attached when this returns.
     */
    protected void replaceFragment(int container, Fragment fragment, String tag, String addToBackstack) {
        currentFragment=fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(container, fragment, tag);
        fragmentTransaction.commit();
    }


    /**
     * Must run before the other Firebase methods, which use these two fields; onCreate calls it
     * only when no user id is stored, so otherwise they stay null.
     */
    public  void  initFirebase(){
        firestore = FirebaseFirestore.getInstance();
        firebaseAuth= FirebaseAuth.getInstance();
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new InstanceIdListener(this));
    }

    /**
     * Only acts when music is on and there is no player, as after a release, or the current player
     * reports looping; it then starts a new looping one in its place.
     */
    public void startMusic(){
        Log.e("sdfjskfsfs","startMusic the music");
        if(preferences.getMusicMode()== SoundMode.ON){
            try{
                if(musicPlayer == null || musicPlayer.isLooping()){
                    musicPlayer = MediaPlayer.create(this, R.raw.game_menu_theme);
                    musicPlayer.setOnErrorListener(this);
                    if (musicPlayer != null) {
                        musicPlayer.setLooping(true);
                        musicPlayer.setVolume(5, 5);
                        musicPlayer.start();
                    }
                }
            }catch (Exception ex){
                Log.e("jdkfhskdf","this is error "+ex.getMessage());
            }

        }
    }
    public void showRateUsDialog(Activity context){
    // Reset so a rating from an earlier opening is not carried into this dialog's submit.
    this.starRating=0;
        // Uses the framework AlertDialog, unlike the AppCompat dialogs elsewhere in this class.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Extract views from the XML layout
        View view = context.getLayoutInflater().inflate(R.layout.rate_us_dialog, null);
        ImageView close_image=view.findViewById(R.id.close_dialog);
        LinearLayout rating_layout=view.findViewById(R.id.rating_layout);
        // Stored in fields rather than locals because showStarRating changes these same views when
        // a star is tapped.
        firstStar= view.findViewById(R.id.first_star);
            secondStar= view.findViewById(R.id.second_star);
            thirdStar= view.findViewById(R.id.third_star);
            fourthStar= view.findViewById(R.id.fourth_star);
            fifthStar= view.findViewById(R.id.fifth_star);
        RelativeLayout dismiss_rating=view.findViewById(R.id.dismiss_rating);
        RelativeLayout submit_rating=view.findViewById(R.id.submit_rating);

    builder.setView(view);
    AlertDialog watchVideoDialog = builder.create();
        watchVideoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Unlike the reward dialog, back or an outside tap closes this one without going through
        // its listeners.
        watchVideoDialog.setCancelable(true);
        firstStar.setOnClickListener(new FirstStarClickListener(this));
        secondStar.setOnClickListener(new SecondStarClickListener(this));
        thirdStar.setOnClickListener(new ThirdStarClickListener(this));
        fourthStar.setOnClickListener(new FourthStarClickListener(this));
        fifthStar.setOnClickListener(new FifthStarClickListener(this));
    close_image.setOnClickListener(new CloseRateDialogListener(this,watchVideoDialog));
    submit_rating.setOnClickListener(new SubmitRatingListener(this, context,
                watchVideoDialog));
        dismiss_rating.setOnClickListener(new DismissRatingListener(this,watchVideoDialog));


    watchVideoDialog.show();


}
    /**
     * Sets the status bar color from the fragment's type (main menu, settings or any other), then
     * replaces the container's content.
     */
    public void showFragment(Fragment fragment, String tag, String addToBackstack) {


        if (fragment instanceof MainMenuFragment) {
            setStatusBarColor(R.color.main_status_bar_color);
        } else if( fragment instanceof SettingFragment){
            setStatusBarColor(R.color.setting_status_bar_color);

        }else{
            setStatusBarColor(R.color.other_status_bar_color);
        }

        replaceFragment(R.id.fragment_container,fragment, tag, addToBackstack);
    }

    public void setFromStore(boolean value) {
        fromStore=value;
    }

    public void setLoading(boolean value){
        loading=value;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 203 goes to the fragment tagged "add_image_name" when it is an
        // ImageUploadFragment.
        if(requestCode==203){
            String fragTag="add_image_name";
            Fragment fragment=getSupportFragmentManager().findFragmentByTag(fragTag);
            if(fragment instanceof ImageUploadFragment){
                ((ImageUploadFragment)fragment).onActivityResult(requestCode, resultCode, data);
            }
        }else if(resultCode==1003){
            String fragTag="store";
            Fragment fragment=getSupportFragmentManager().findFragmentByTag(fragTag);
            if(fragment instanceof StoreFragment){
                ((StoreFragment)fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * super is never called, so back never finishes the activity by itself; leaving goes through
     * the exit dialog instead.
     */
    @Override
    public void onBackPressed() {

        Fragment fragment;
        String tag;
        if(loading){
            //loading
            Log.e("kjdfhskfs","this is  called ");
            fragment=new LoadingFragment(fromStore);
            tag="loading";

        }else{
            if(currentFragment instanceof MainMenuFragment){
                    // The counter decides between the rate dialog and the exit dialog; for example
                    // -200 shows the rate dialog, while -999999999 shows the exit dialog.
                    if(preferences.getRatingCounter()>-500){
                        //show 5 star rating dialog


                        showRateUsDialog(this);
                        return;
                    }else{
                        showExitDialog(this);
                        return;
                    }
            }else{
                //main fragment
                fragment=new MainMenuFragment();
                tag="font_screen";
            }
        }
        showFragment(fragment,tag,tag);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_main_screen);
        preferences=new PlayerStats(this);

        // Firebase setup runs only for a player with no stored user id.
        if (preferences.getUserId() == null || preferences.getUserId().length() <= 0) {
            this.initFirebase();
        }

        // The player is created whatever the music setting; it is started and looped only when
        // music is on.
        musicPlayer = MediaPlayer.create(this, R.raw.game_menu_theme);
        musicPlayer.setVolume(70, 70);

        if(preferences.getMusicMode()==SoundMode.ON){
            musicPlayer.setLooping(true);
            musicPlayer.setVolume(60, 60);
            if (!musicPlayer.isPlaying())
                musicPlayer.start();

            // Only the MusicErrorListener is attached here, and only when music is on, so onError
            // in this class is not registered by onCreate.
            musicPlayer.setOnErrorListener(new MusicErrorListener(this));
        }




        // The density goes both to preferences and to the static field, and the display size in
        // pixels is stored with it.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density=metrics.density;
        preferences.setDensity(density);
        MainActivity.density=metrics.density;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        preferences.setScreenSize(size.x,size.y,metrics.density);
        Log.e("kjdskjfsfsf", " this is width "+metrics.widthPixels/2+" height "+metrics.heightPixels/2);
        boolean is_store=getIntent().getBooleanExtra("is_launch_store",false);
        boolean is_upgrade=getIntent().getBooleanExtra("is_launch_upgrade",false);
        Fragment fragment;
        String tag;
        // Store wins over upgrade if both extras are true; with neither set, the main menu opens.
        if(is_store){
            setStatusBarColor(R.color.other_status_bar_color);
            fragmentContainer= findViewById(R.id.fragment_container);
            fragment=new StoreFragment();
            currentFragment=fragment;
            tag="store";
        }else if(is_upgrade){
            setStatusBarColor(R.color.other_status_bar_color);
            fragmentContainer= findViewById(R.id.fragment_container);
            fragment=new AmmunitionFragment();
            currentFragment=fragment;
            tag="ammunation";
        }else{
            setStatusBarColor(R.color.main_status_bar_color);
            fragmentContainer= findViewById(R.id.fragment_container);
            fragment=new MainMenuFragment();
            currentFragment=fragment;
            tag="FIRST_FRAG";
        }
        addFragment(R.id.fragment_container,fragment,tag);


        // A saved time of 0 means no reward was ever shown, so it is shown at once; otherwise it
        // is shown only when getDayDifference gives more than 0.
        long previous=preferences.getLastRewardTime();
        Log.e("jfkdfdfdsfdf","this is day diff "+preferences.getLastRewardTime());
        if(previous!=0){
            long diff=AppUtils.getDayDifference(previous,System.currentTimeMillis());
            Log.e("jfkdfdfdsfdf","this is day diff "+diff);
            if(diff>0){
                //day is pass
                showDailyRewardsDialog(this);
                // The time is saved as soon as the dialog opens, not when the reward is collected,
                // so the dialog is not shown again until another day passes.
                preferences.setLastRewardTime(System.currentTimeMillis());
            }
        }else{
            showDailyRewardsDialog(this);
            preferences.setLastRewardTime(System.currentTimeMillis());
        }
        this.subscribeToGlobalRequests();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set to null in finally, so later checks see no player even if stop throws.
        if (musicPlayer != null) {
            try {
                musicPlayer.stop();
                musicPlayer.release();
            } finally {
                musicPlayer = null;
            }
        }
    }



    /**
     * With music on, shows a toast and releases the player. Returning false marks the error as
     * unhandled, which makes MediaPlayer call its completion listener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        if(preferences.getMusicMode()==SoundMode.ON){
            Toast.makeText(this,"music player failed" , Toast.LENGTH_SHORT).show();
            if (musicPlayer != null) {
                try {
                    musicPlayer.stop();
                    musicPlayer.release();
                } finally {
                    musicPlayer = null;
                }
            }
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing rather than releasing keeps the player so onResume can restart it from the same
        // position.
        if(musicPlayer!=null && musicPlayer.isPlaying()){
            musicPlayer.pause();
        }
    }



    @Override
    public void onResume() {
        // Refreshes the main menu's stats and views each time the activity comes back, such as
        // after another activity closes.
        if(currentFragment instanceof MainMenuFragment){
            ((MainMenuFragment)currentFragment).refreshStats();
            ((MainMenuFragment)currentFragment).refreshViews();
        }
        if(preferences.getMusicMode()== SoundMode.ON){
            // Music on: restart the paused player, or build a new one through startMusic when none
            // exists. Music off: stop and release it, clearing the field in finally.
            if(musicPlayer!=null){
                if(!musicPlayer.isPlaying()){
                    this.musicPlayer.start();
                }

            }else{
                this.startMusic();
            }
        }else{
            if (musicPlayer != null) {
                try {
                    musicPlayer.stop();
                    musicPlayer.release();
                } finally {
                    musicPlayer = null;
                }
            }
        }
        super.onResume();


    }
}

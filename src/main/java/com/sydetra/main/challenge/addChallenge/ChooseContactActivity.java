/*
 * Lets the user pick friends to challenge. On creation it gets contact-read permission where the
 * platform asks for it at run time. It then joins the phone numbers of the device's contacts into
 * one comma-separated string and sends it, with the stored user id, to a sync endpoint through
 * Retrofit. The returned friends fill the list through ChooseContactListAdapter, which records
 * taps in the static selectedUsers list this activity shares with it. The Next card turns the
 * selected entries into a comma-separated id string and passes it, with the challenge type, to
 * ChooseChallengeActivity.
 */
package com.sydetra.main.challenge.addChallenge;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydetra.R;
import com.sydetra.utils.Constants;
import com.sydetra.utils.LMTBaseActivity;
import com.sydetra.utils.retrofit.ApiClient;
import com.sydetra.utils.retrofit.ApiInterface;
import com.sydetra.utils.retrofit.responseModels.SyncContactsResponseModel;
import com.tomash.androidcontacts.contactgetter.entity.ContactData;
import com.tomash.androidcontacts.contactgetter.main.contactsGetter.ContactsGetterBuilder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChooseContactActivity extends LMTBaseActivity {

    /**
     * Request code that links the contacts permission request to its handling in
     * onRequestPermissionsResult.
     */
    private static final int CONTACT_PERMISSION = 1;

    /**
     * Code passed to the error and no-internet alerts so that retryApiCall knows to rerun the
     * contact sync.
     */
    public static final int API_SYNC_CONTACTS_CODE = 101;

    /**
     * These are static so ChooseContactListAdapter can read and write them by class name. They
     * last for the whole process, not for one screen, which is why onCreate and the sync reset
     * them.
     */
    public static String selectedUserId = "";
    public static int selectedUserPosition = -1;
    public static String challengeType = "free";
    /**
     * Holds one entry per friends row: the row's own index when it is selected, -1 when it is not.
     * In the "free" type, index 0 stands for the Select All row.
     */
    public static List<Integer> selectedUsers = new ArrayList<>();
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.cardNext)
    CardView cardNext;
    @BindView(R.id.listCard)
    CardView listCard;

    private List<ContactData> contactData;
    private String contactsStr = "";


    /**
     * Rows returned by the server. cardNextClick indexes this list with the values stored in
     * selectedUsers to look up user ids.
     */
    private List<SyncContactsResponseModel.DataEntity.FriendsEntity> friendsEntity = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_contact_activity);
        ButterKnife.bind(this);

        //FOR Reset Selection
        selectedUserPosition = -1;
        selectedUserId = "";
        // The caller's "Type" extra decides whether a Select All row is added and whether the
        // adapter allows only one choice.
        challengeType = getIntent().getStringExtra("Type");

        // Versions above Lollipop MR1 grant this permission at run time, so there the contacts are
        // read only after onRequestPermissionsResult reports a grant. Older versions read them at
        // once.
        if (shouldAskPermission()) {

            askPermissionContacts();

        } else {
            contactData = new ContactsGetterBuilder(ChooseContactActivity.this).onlyWithPhones().buildList();
            fetchContacts();

        }

    }

    private boolean shouldAskPermission() {

        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void askPermissionContacts() {
        String[] permission = new String[]{Manifest.permission.READ_CONTACTS};

        // This call is asynchronous; the answer arrives in onRequestPermissionsResult with
        // CONTACT_PERMISSION as its code.
        requestPermissions(permission, CONTACT_PERMISSION);
    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        switch (permsRequestCode) {

            case CONTACT_PERMISSION:

                // An empty results array counts as a denial. A denial closes the screen, because
                // there is nothing to sync.
                boolean contactsAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (contactsAccepted) {
                    contactData = new ContactsGetterBuilder(ChooseContactActivity.this).onlyWithPhones().buildList();
                    fetchContacts();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flattens every phone number of every contact into contactsStr, putting a comma before each
     * one.
     */
    private void fetchContacts() {

        List<String> contacts = new ArrayList<>();

        for (int i = 0; i < contactData.size(); i++) {
            for (int j = 0; j < contactData.get(i).getPhoneList().size(); j++) {
                contacts.add(contactData.get(i).getPhoneList().get(j).getMainData());
                contactsStr = contactsStr + "," + contactData.get(i).getPhoneList().get(j).getMainData();

            }

        }

        // Drops the leading comma, then all spaces. For example, numbers "98 76" and "12-34" give
        // ",98 76,12-34" and then "9876,12-34". The hyphen is removed when the sync call is built,
        // which gives "9876,1234".
        contactsStr = contactsStr.replaceFirst(",", "");
        contactsStr = contactsStr.replaceAll(" ", "");

        //fetch contacts from server here.
        callSyncContactsApi();

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @OnClick(R.id.imgBack)
    public void imgBackClick() {
        finish();
    }


    @OnClick(R.id.cardNext)
    public void cardNextClick() {

        // Rebuilds the id string from scratch on each tap so that repeated presses do not add to
        // an earlier result.
        selectedUserId = "";

        for (int i = 0; i < selectedUsers.size(); i++) {

            // Skips unselected rows (-1). In the "free" type it also skips index 0, the Select All
            // placeholder with id 0. For example, in "free" with selectedUsers [0,1,-1,3] and ids
            // 5 and 9 at rows 1 and 3, this gives ",5,9", which becomes "5,9" once the leading
            // comma is removed.
            if (selectedUsers.get(i) == -1 || (challengeType.equals("free") && i == 0)) {
            } else
                selectedUserId = selectedUserId + "," + friendsEntity.get(selectedUsers.get(i)).getU_id();

        }
        selectedUserId = selectedUserId.replaceFirst(",", "");

        // An empty string means no real friend was chosen, so the user stays on this screen.
        if (selectedUserId.equals("")) {
            Toast.makeText(this, "Please select a contact", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getApplicationContext(), ChooseChallengeActivity.class);
            intent.putExtra("toUserId", selectedUserId);
            intent.putExtra("Type", challengeType);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Runs the sync only when connected. Otherwise the no-internet alert offers a retry through
     * retryApiCall.
     */
    private void callSyncContactsApi() {
        if (cd.isConnectingToInternet()) {

            try {

                myProgressDialog.setProgress(false);

                ApiInterface apiService =
                        ApiClient.getClient().create(ApiInterface.class);
                Call<SyncContactsResponseModel> call = apiService.syncContacts(appPrefes.getData(Constants.USER_ID), contactsStr.replaceAll("-", ""));
                call.enqueue(new Callback<SyncContactsResponseModel>() {
                    @Override
                    public void onResponse(Call<SyncContactsResponseModel> call, Response<SyncContactsResponseModel> response) {

                        // The progress indicator is dismissed first, whether the response
                        // succeeds, fails or throws.
                        myProgressDialog.dismissProgress();
                        try {
                            // A null body or null data throws inside this try and is reported as a
                            // server error with the retry code.
                            if (response.body().isStatus()) {

                                friendsEntity = response.body().getData().getFriends();

                                SyncContactsResponseModel.DataEntity.FriendsEntity friendEntity = new SyncContactsResponseModel.DataEntity.FriendsEntity();
                                friendEntity.setU_id(0);
                                friendEntity.setU_name("Select All");
                                friendEntity.setU_phone("");
                                friendEntity.setU_profile_pic("");

                                // Only for the "free" type, a placeholder with id 0 named Select
                                // All is placed at index 0. The adapter and cardNextClick rely on
                                // that position.
                                if (challengeType.equals("free"))
                                    friendsEntity.add(0, friendEntity);
                                try {
                                    selectedUsers.clear();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Every row starts unselected.
                                for (int i = 0; i < response.body().getData().getFriends().size(); i++) {
                                    selectedUsers.add(-1);
                                }


                                ChooseContactListAdapter chooseContactListAdapter = new ChooseContactListAdapter(getApplicationContext(), response.body().getData().getFriends());
                                listView.setAdapter(chooseContactListAdapter);

                                // The list and the Next card are shown only once data has arrived.
                                cardNext.setVisibility(View.VISIBLE);
                                listCard.setVisibility(View.VISIBLE);


                            } else {

                                // A false status is shown to the user as having no friends to
                                // choose from.
                                showRequestSuccessDialog("No Contacts", "Sorry you don't have any friends in SydeTra!", "Close", 1);


                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            showServerErrorAlert(API_SYNC_CONTACTS_CODE);
                        }


                    }

                    @Override
                    public void onFailure(Call<SyncContactsResponseModel> call, Throwable t) {
                        myProgressDialog.dismissProgress();
                        System.out.println("t.toString : " + t.toString());
                        showServerErrorAlert(API_SYNC_CONTACTS_CODE);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                myProgressDialog.dismissProgress();
                showServerErrorAlert(API_SYNC_CONTACTS_CODE);
            }


        } else {
            showNoInternetAlert(API_SYNC_CONTACTS_CODE);

        }

    }

    /**
     * Runs with the code that was given to an alert. The sync code reruns the whole request using
     * the contactsStr that was already built.
     */
    @Override
    public void retryApiCall(int apiCode) {
        super.retryApiCall(apiCode);
        switch (apiCode) {
            case API_SYNC_CONTACTS_CODE:
                callSyncContactsApi();
                break;
        }
    }
}

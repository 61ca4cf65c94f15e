/*
 * Shows the loaded member's ID, name, address, phone, email and the time left on the membership,
 * or a setup view when no member is loaded. refreshView reads the member from the shared
 * MembershipApp instance each time it runs, starting from onCreate once the views are looked up.
 * The renew button opens RENEWURL in whatever app handles an ACTION_VIEW link. The renew section
 * is hidden for major donors.
 */
package org.solberio.membership;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.solberio.membership.webservice.DUMember;

public class MemberProfileActivity extends BaseActivity implements View.OnClickListener, DUActivityListener {

    //***** Constants *****

    private static final String RENEWURL                                        = "https://www.renewals.example/MembershipApp/Renewal/Android";

    //***** Members *****

    // UI

    private LinearLayout mainLinearLayout;
    private SetupView setupView;
    private TextView idTextView;
    private TextView nameTextView;
    private TextView address1TextView;
    private TextView address2TextView;
    private TextView phoneTextView;
    private TextView emailTextView;
    private LinearLayout renewLinearLayout;
    private TextView expiresTextView;
    private Button renewButton;

    //***** Overrides *****

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.memberprofileactivity, true);

        this.mainLinearLayout = (LinearLayout)this.findViewById(R.id.mainLinearLayout);
        this.setupView = (SetupView)this.findViewById(R.id.setupView);
        this.idTextView = (TextView)this.findViewById(R.id.idTextView);
        this.nameTextView = (TextView)this.findViewById(R.id.nameTextView);
        this.address1TextView = (TextView)this.findViewById(R.id.address1TextView);
        this.address2TextView = (TextView)this.findViewById(R.id.address2TextView);
        this.phoneTextView = (TextView)this.findViewById(R.id.phoneTextView);
        this.emailTextView = (TextView)this.findViewById(R.id.emailTextView);
        this.renewLinearLayout = (LinearLayout)this.findViewById(R.id.renewLinearLayout);
        this.expiresTextView = (TextView)this.findViewById(R.id.expiresTextView);
        this.renewButton = (Button)this.findViewById(R.id.renewButton);

        // Only the renew button is registered, so onClick receives clicks from no other view.
        this.renewButton.setOnClickListener(this);

        this.refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //***** Interfaces *****

    public void onClick(View view) {
        if(view.getId() == R.id.renewButton) {
            // Hands the renewal page to an outside app through an implicit ACTION_VIEW intent,
            // while this activity stays on the back stack.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(RENEWURL));
            startActivity(intent);
        }

    }

    public void refreshView() {
        super.refreshView();

        if(MembershipApp.instance().member == null) {
            this.setupView.show();
            this.mainLinearLayout.setVisibility(View.INVISIBLE);
        } else {
            this.setupView.hide();
            this.mainLinearLayout.setVisibility(View.VISIBLE);

            DUMember member = MembershipApp.instance().member;

            this.idTextView.setText(String.format("Member ID #%d", member.memberID));
            // nickname must be non-null; an empty one selects the shorter format. An empty middle
            // initial or suffix still leaves its spaces: first Jo, empty middle initial, last Doe
            // and empty suffix give "Jo  Doe ", with a double space and a trailing one.
            if(member.nickname.length() > 0)
                this.nameTextView.setText(String.format("%s %s (%s) %s %s", member.firstName, member.middleInitial, member.nickname, member.lastName, member.suffix));
            else
                this.nameTextView.setText(String.format("%s %s %s %s", member.firstName, member.middleInitial, member.lastName, member.suffix));
            this.address1TextView.setText(member.street1);
            // City, state or province, and postal code are joined by single spaces, with no comma.
            this.address2TextView.setText(String.format("%s %s %s", member.city, member.stateProvince, member.postalCode));
            this.phoneTextView.setText(Utils.formatPhone(member.phoneNumber1));
            this.emailTextView.setText(member.email);

            // Any value of 0 or less reads as expired, while 1 or more shows the count; for
            // example, 12 gives "expires in 12 days".
            this.expiresTextView.setText(member.daysUntilLapse > 0 ? String.format("Your Club membership expires in %d days.", member.daysUntilLapse) : "Your Club membership has expired.");
            // The colour threshold of 30 days differs from the text threshold of 0 days. At 20
            // days the text still shows the count but uses the expired colour and the red button;
            // at 31 days the text uses the normal colour and the button is green.
            this.expiresTextView.setTextColor(member.daysUntilLapse > 30 ? getResources().getColor(R.color.font_secondary) : getResources().getColor(R.color.font_expired));
            this.renewButton.setBackgroundResource(member.daysUntilLapse > 30 ? R.drawable.btn_green_selector : R.drawable.btn_red_selector);

            // Comparing the Boolean unboxes isMajorDonor, so a null value throws; true hides the
            // renew section with INVISIBLE, which keeps its space.
            this.renewLinearLayout.setVisibility(member.isMajorDonor == true ? View.INVISIBLE : View.VISIBLE);
        }
    }
}

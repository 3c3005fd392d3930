/*
 * Shows the invite screen: three highlighted tip lines, a ranking tab and an invited tab in a
 * swipeable pager, plus two actions. All views and pager wiring are set up in initialize(), and
 * both clickable views are routed to the one onClick handler. Tapping the countries link opens
 * InviteRecommendActivity. Tapping the invite button builds a download link from the current
 * account's invite code and hands it to the system share chooser.
 */
package com.calriza.freecallpro.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calriza.easeandroid.activity.BaseTitleActivity;
import com.calriza.easeandroid.adapter.FragmentAdapter;
import com.calriza.easeandroid.custom.XTitleBar;
import com.calriza.freecallpro.R;
import com.calriza.freecallpro.manager.AccountManage;
import com.calriza.freecallpro.ui.fragment.InvitedFragment;
import com.calriza.freecallpro.ui.fragment.RankingFragment;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Pages for the ViewPager, filled in initialize(). The order must match titles: index 0 is the
     * ranking page and index 1 is the invited page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;
    private FragmentAdapter fragmentAdapter;

    private TextView mTvTips1;
    private TextView mTvTips2;
    private TextView mTvTips3;
    private TextView tvTheseCountries;
    private TextView txInviteFriends;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void setTitleBar(XTitleBar titleBar) {
        titleBar.setTitle(R.string.str_invite_big);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_invite;
    }

    @Override
    public void initialize() {
        mTvTips1 = findViewById(R.id.tv_tips_1);
        mTvTips2 = findViewById(R.id.tv_tips_2);
        mTvTips3 = findViewById(R.id.tv_tips_3);

        tvTheseCountries = findViewById(R.id.tv_these_countries);
        txInviteFriends = findViewById(R.id.tx_invite_friends);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);


        // The activity is the click listener for both views, so onClick tells them apart by view
        // id.
        tvTheseCountries.setOnClickListener(this);
        txInviteFriends.setOnClickListener(this);

        // Html.fromHtml turns the font tags into colored text spans, so the credit amounts are
        // drawn in the accent color.
        mTvTips1.setText(Html.fromHtml("Invite a friend to get <font color=\"#698EF6\">1,000</font> credits"));
        mTvTips2.setText(Html.fromHtml("If you invite friends from ,"));
        mTvTips3.setText(Html.fromHtml("you can get up to <font color=\"#698EF6\">11,000</font> bonus credits."));

        // The tab labels are read from string resources. Their order pairs with the fragments
        // list, so "ranking" labels page 0.
        titles = new String[]{
                mContext.getResources().getString(R.string.str_ranking),
                mContext.getResources().getString(R.string.str_invite_big)
        };

        fragments.add(RankingFragment.newInstance());
        fragments.add(InvitedFragment.newInstance());

        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());

        // The fragments and titles must be set before the adapter is attached, because the pager
        // asks for pages and titles as soon as setAdapter runs.
        fragmentAdapter.setFragments(fragments);
        fragmentAdapter.setTitles(titles);
        viewPager.setAdapter(fragmentAdapter);
        // Builds one tab per adapter page and labels it with that page's title, so it has to come
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        // Only the two ids registered in initialize() are handled. A click from any other view
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_these_countries:
                startActivity(new Intent(this, InviteRecommendActivity.class));
                break;
            case R.id.tx_invite_friends:
                inviteFriends();
                break;
        }
    }

    private void inviteFriends() {
        // The invite code is read from the singleton account each time the button is tapped, so
        // the link always matches the account signed in at that moment.
        String url = "https://share.example/download?inviteCode=" + AccountManage.getInstance().getAccount().getInviteCode();

        String s = "Call anywhere in the world, the key is not to have money, please enter the invitation code for download. " + url;

        shareMsg( s );
    }

    private void shareMsg(String s) {
        // A plain-text ACTION_SEND wrapped in a chooser lets the user pick any app that can share
        // text. The chooser title is empty.
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("text/plain");
        it.putExtra(Intent.EXTRA_TEXT, s);
        mContext.startActivity(Intent.createChooser(it, ""));
    }

}

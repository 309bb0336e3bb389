/*
 * Lets the user pick repeat weekdays for a new timer and keeps them in the timer's weeks string as
 * a comma-terminated list of day numbers 1 to 7, such as "2,5,". Seven rows toggle seven check
 * icons; the fragment itself is the click listener for every row, and each toggle both flips the
 * icon and adds or removes that day's token in the string. refresh runs once at build time to show
 * the days already stored, and from then on each icon's visibility is what tells onClick whether
 * its day is selected. The back icon returns to the previous screen.
 */
package com.renbenix.plugin.substitute.fragment.master;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

public class NewtimerWeekFragment extends LegacyBaseFragment implements View.OnClickListener {

    /**
     * Check icons for days 1 to 7; their visibility is the selected state that onClick reads.
     */
    ImageView iv_1,iv_2,iv_3,iv_4,iv_5,iv_6,iv_7;

    /**
     * Timer from the "newtimer" argument; its weeks string is edited in place on each row click.
     */
    RemoteTimer newTimer;

    @Override
    public String getRealName() {
        return "NewTimerWeek";
    }

    @Override
    protected View initView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {

        View localView = paramLayoutInflater.inflate(R.layout.fragment_master_newtimer_week, paramViewGroup, false);

        iv_1 = ((ImageView) localView.findViewById(R.id.iv_master_newtimer_week_1_sel));
        iv_2 = ((ImageView) localView.findViewById(R.id.iv_master_newtimer_week_2_sel));
        iv_3 = ((ImageView) localView.findViewById(R.id.iv_master_newtimer_week_3_sel));
        iv_4 = ((ImageView) localView.findViewById(R.id.iv_master_newtimer_week_4_sel));
        iv_5 = ((ImageView) localView.findViewById(R.id.iv_master_newtimer_week_5_sel));
        iv_6 = ((ImageView) localView.findViewById(R.id.iv_master_newtimer_week_6_sel));
        iv_7 = ((ImageView) localView.findViewById(R.id.iv_master_newtimer_week_7_sel));


        RelativeLayout rl_1 = ((RelativeLayout) localView.findViewById(R.id.rl_master_newtimer_week_1));
        RelativeLayout rl_2 = ((RelativeLayout) localView.findViewById(R.id.rl_master_newtimer_week_2));
        RelativeLayout rl_3 = ((RelativeLayout) localView.findViewById(R.id.rl_master_newtimer_week_3));
        RelativeLayout rl_4 = ((RelativeLayout) localView.findViewById(R.id.rl_master_newtimer_week_4));
        RelativeLayout rl_5 = ((RelativeLayout) localView.findViewById(R.id.rl_master_newtimer_week_5));
        RelativeLayout rl_6 = ((RelativeLayout) localView.findViewById(R.id.rl_master_newtimer_week_6));
        RelativeLayout rl_7 = ((RelativeLayout) localView.findViewById(R.id.rl_master_newtimer_week_7));

        // Each row has its own id, which onClick switches on to find the day.
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_4.setOnClickListener(this);
        rl_5.setOnClickListener(this);
        rl_6.setOnClickListener(this);
        rl_7.setOnClickListener(this);

        // Read before refresh below, which needs it to set the icons.
        this.newTimer =((RemoteTimer)getArguments().getSerializable("newtimer"));

        ((ImageView) localView.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View paramAnonymousView)
            {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });

        // Must run after the icons and the timer are assigned, since it reads both; it sets each
        // icon to match the stored weeks so the first click toggles from the right state.
        refresh();

        return localView;
    }


    @Override
    public void onClick(View view) {
        // Clicks do nothing without a timer.
        if(newTimer==null)
        {
            return;
        }
        // A null weeks value is turned into "" first, because appending to null in Java would
        // yield "null1,".
        if(newTimer.getWeeks()==null)
        {
            newTimer.setWeeks("");
        }
        // Each case returns right after its toggle, so one click changes exactly one day.
        switch (view.getId())
        {
            case R.id.rl_master_newtimer_week_1:
                // Trace: weeks "" and a click on day 1 gives "1,"; a click on day 3 gives "1,3,";
                // clicking day 1 again removes "1," and leaves "3,". Tokens are single digits each
                // ending in a comma, so removing "1," cannot touch another day.
                if(iv_1.getVisibility()== View.VISIBLE)
                {
                    iv_1.setVisibility(View.GONE);
                    newTimer.setWeeks(newTimer.getWeeks().replace("1,",""));
                }
                else
                {
                    iv_1.setVisibility(View.VISIBLE);
                    newTimer.setWeeks(newTimer.getWeeks()+"1,");
                }
                return;
            // Days 2 to 7 repeat the day-1 logic with their own icon and token.
            case R.id.rl_master_newtimer_week_2:
                if(iv_2.getVisibility()== View.VISIBLE)
                {
                    iv_2.setVisibility(View.GONE);
                    newTimer.setWeeks(newTimer.getWeeks().replace("2,",""));
                }
                else
                {
                    iv_2.setVisibility(View.VISIBLE);
                    newTimer.setWeeks(newTimer.getWeeks()+"2,");
                }
                return;
            case R.id.rl_master_newtimer_week_3:
                if(iv_3.getVisibility()== View.VISIBLE)
                {
                    iv_3.setVisibility(View.GONE);
                    newTimer.setWeeks(newTimer.getWeeks().replace("3,",""));
                }
                else
                {
                    iv_3.setVisibility(View.VISIBLE);
                    newTimer.setWeeks(newTimer.getWeeks()+"3,");
                }
                return;
            case R.id.rl_master_newtimer_week_4:
                if(iv_4.getVisibility()== View.VISIBLE)
                {
                    iv_4.setVisibility(View.GONE);
                    newTimer.setWeeks(newTimer.getWeeks().replace("4,",""));
                }
                else
                {
                    iv_4.setVisibility(View.VISIBLE);
                    newTimer.setWeeks(newTimer.getWeeks()+"4,");
                }
                return;
            case R.id.rl_master_newtimer_week_5:
                if(iv_5.getVisibility()== View.VISIBLE)
                {
                    iv_5.setVisibility(View.GONE);
                    newTimer.setWeeks(newTimer.getWeeks().replace("5,",""));
                }
                else
                {
                    iv_5.setVisibility(View.VISIBLE);
                    newTimer.setWeeks(newTimer.getWeeks()+"5,");
                }
                return;
            case R.id.rl_master_newtimer_week_6:
                if(iv_6.getVisibility()== View.VISIBLE)
                {
                    iv_6.setVisibility(View.GONE);
                    newTimer.setWeeks(newTimer.getWeeks().replace("6,",""));
                }
                else
                {
                    iv_6.setVisibility(View.VISIBLE);
                    newTimer.setWeeks(newTimer.getWeeks()+"6,");
                }
                return;
            case R.id.rl_master_newtimer_week_7:
                if(iv_7.getVisibility()== View.VISIBLE)
                {
                    iv_7.setVisibility(View.GONE);
                    newTimer.setWeeks(newTimer.getWeeks().replace("7,",""));
                }
                else
                {
                    iv_7.setVisibility(View.VISIBLE);
                    newTimer.setWeeks(newTimer.getWeeks()+"7,");
                }
                return;
        }
    }

    /**
     * Rebuilds the icons from the weeks string: all are hidden first, then each listed day is
     * shown. A missing timer or a null or empty string leaves them all hidden.
     */
    void refresh()
    {
        iv_1.setVisibility(View.GONE);
        iv_2.setVisibility(View.GONE);
        iv_3.setVisibility(View.GONE);
        iv_4.setVisibility(View.GONE);
        iv_5.setVisibility(View.GONE);
        iv_6.setVisibility(View.GONE);
        iv_7.setVisibility(View.GONE);

        if(newTimer==null || newTimer.getWeeks()==null || newTimer.getWeeks().isEmpty())
        {
            return;
        }

        // Splitting "1,3," gives "1" and "3" because Java drops trailing empty pieces; a leading
        // comma, as in ",3,", leaves an empty first piece, which the loop skips.
        String[] weeks = newTimer.getWeeks().split(",");
        for(String weekNum : weeks)
        {
            if(weekNum.isEmpty())
                continue;

            // Numbers outside 1 to 7 match no case and show nothing.
            switch (Integer.parseInt(weekNum))
            {
                case 1:
                    iv_1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    iv_2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    iv_3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    iv_4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    iv_5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    iv_6.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    iv_7.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}

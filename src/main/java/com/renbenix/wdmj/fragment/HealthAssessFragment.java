/*
 * Shows a health-assessment screen with two questionnaires, a lifestyle form and a nine-category
 * constitution form. The user answers one, submits it through InterfaceMethodManager, and sees
 * either the returned report or a list of past reports. initView finds the views, fills the
 * profile header and builds the lifestyle form. After that, onClick switches between the
 * questionnaire, result and history panels, and the type field decides which form is built,
 * submitted or listed. Radio-button listeners inside nested list adapters write answers into
 * shared state: nineteen int fields for the lifestyle form and tcmList for the constitution form.
 * The same adapters read that state back on rebind, so answers survive scrolling and switching
 * between the two forms.
 */
package com.renbenix.wdmj.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.MyListView;
import com.renbenix.util.JsonUtils;
import com.renbenix.wdmj.common.IdcardUtils;
import com.renbenix.wdmj.entity.AssessHistoryBean;
import com.renbenix.wdmj.entity.LifeWayBean;
import com.renbenix.wdmj.entity.QuestionBean;
import com.renbenix.wdmj.entity.QuestionIndexBean;
import com.renbenix.wdmj.entity.TCMAnswerBean;
import com.renbenix.wdmj.entity.TCMAnswerIndexBean;
import com.renbenix.wdmj.entity.TCMAssessHistoryBean;
import com.renbenix.wdmj.entity.TCMResultBean;
import com.renbenix.wdmj.net.InterfaceMethodManager;
import com.renbenix.wdmj.net.NetCallBack;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.ui.utils.V;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own click listener for the submit, new, history and two tab views; the two back
 * controls get separate anonymous listeners instead.
 */
public class HealthAssessFragment extends LegacyBaseFragment implements OnClickListener {

    private ImageView iv_back;
    private TextView tv_back;
    private CircleImageView
            avatar;            // 头像
    private TextView
            tv_name,            // 名称
            tv_age,             // 年龄
            tv_bmi;             // BMI
    /**
     * onClick and the two submit callbacks show and hide these three buttons in fixed
     * combinations, so only the actions that fit the visible panel can be pressed.
     */
    private TextView btn_commit, btn_create, btn_history_assess;
    private RelativeLayout rl_suggest;
    /**
     * ll_questionnaire, ll_results_assess and ll_history_assess act as three panels: each
     * transition in onClick and in the submit callbacks leaves exactly one of them VISIBLE and the
     * other two GONE.
     */
    private RelativeLayout ll_life_assess, ll_assess_chinese_medicine, ll_questionnaire, ll_results_assess;
    /**
     * The lifestyle or constitution submit callback that succeeded last fills these views; only
     * the lifestyle callback writes tv_suggest and shows rl_suggest.
     */
    private TextView tv_results_title, tv_assess_number, tv_results, tv_assess_date, tv_suggest;
    /**
     * setHistoryAssess toggles this view: it is visible while the lifestyle history is listed and
     * gone for the constitution history.
     */
    private TextView doctor_suggest_tv;
    /**
     * my_list_view hosts whichever questionnaire adapter was built last;
     * history_questionnaire_list gets a new history adapter each time a history response is
     * parsed.
     */
    private ListView my_list_view, history_questionnaire_list;
    private View history_assess_bottom_view;
    private LinearLayout ll_history_assess;

    /**
     * Each set...Questionnaire call replaces both questionnaireList and this adapter, so they
     * always describe the form currently shown in my_list_view.
     */
    private CommonAdapter<QuestionBean>
            questionnaireAdapter;
    private List<QuestionBean>
            questionnaireList;

    /**
     * Read by the submit branch of onClick and by setHistoryAssess; only initView and the two tab
     * clicks assign it, and any value other than 1 takes the constitution branch.
     */
    private int type = 1; // 评测类型;1：生活方式；2：中医体质

    //生活方式评测

    private int smztSmsj = 0; // 睡眠时间
    /**
     * Like smztSmsj above and every answer field below, this holds 0 while unanswered, or the
     * 1-based position of the chosen radio button (1 to 5); changeLifeStyleData writes it and the
     * lifestyle adapter reads it back to restore the check.
     */
    private int smztRssk = 0; // 入睡时刻
    private int smztSmzl = 0; // 睡眠质量
    private int ysxgYsph = 0; // 饮食平衡
    private int ysxgSszl = 0; // 膳食质量
    private int ysxgYccs = 0; // 应酬次数
    private int shxwXy = 0; // 吸烟
    private int shxwBdxy = 0; // 被动吸烟
    private int shxwYjl = 0; // 饮酒量
    private int xlztQxzt = 0; // 情绪状态
    private int xlztRjjw = 0; // 人际交往
    private int xlztShmz = 0; // 生活满足
    private int ydxgYdqd = 0; // 运动强度
    private int ydxgYdpd = 0; // 运动频度
    private int ydxgYdsj = 0; // 运动时间
    /**
     * ysgl, xhdyd, jccf and rf are recorded and restored the same way, but they are not among the
     * values checked or passed to lifewayCreate on submit.
     */
    private int ysgl = 0; // 饮食规律
    private int xhdyd = 0; // 喜欢的运动
    private int jccf = 0; // 接触厨房油烟
    private int rf = 0; // 染发

    //中医体质评测

    List<TCMAnswerBean> tcmList = new ArrayList<>();

    /**
     * Finds every view, then fills the header with the name and age from the stored profile and
     * the BMI from the host application's global map. The lifestyle form is built last, with type
     * reset to 1, so the screen opens on that form and submit validates it.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_health_assess, container, false);
        avatar = V.f(root_view, R.id.avatar);
        tv_name = V.f(root_view, R.id.tv_name);
        tv_age = V.f(root_view, R.id.tv_age);
        tv_bmi = V.f(root_view, R.id.tv_bmi);
        btn_commit = V.f(root_view, R.id.btn_commit);
        rl_suggest = V.f(root_view, R.id.rl_suggest);
        btn_history_assess = V.f(root_view, R.id.btn_history_assess);
        ll_life_assess = V.f(root_view, R.id.ll_life_assess);
        ll_assess_chinese_medicine = V.f(root_view, R.id.ll_assess_chinese_medicine);
        ll_questionnaire = V.f(root_view, R.id.ll_questionnaire);
        tv_results_title = V.f(root_view, R.id.tv_results_title);
        tv_assess_number = V.f(root_view, R.id.tv_assess_number);
        tv_results = V.f(root_view, R.id.tv_results);
        tv_assess_date = V.f(root_view, R.id.tv_assess_date);
        my_list_view = V.f(root_view, R.id.my_list_view);
        tv_suggest = V.f(root_view, R.id.tv_suggest);
        btn_create = V.f(root_view, R.id.btn_create);
        ll_history_assess = V.f(root_view, R.id.ll_history_assess);
        history_assess_bottom_view = V.f(root_view, R.id.history_assess_bottom_view);
        ll_results_assess = V.f(root_view, R.id.ll_results_assess);
        history_questionnaire_list = V.f(root_view, R.id.history_questionnaire_list);
        iv_back = V.f(root_view, R.id.iv_back);
        tv_back = V.f(root_view, R.id.tv_back);
        doctor_suggest_tv = V.f(root_view, R.id.doctor_suggest_tv);

        setName();
        Object bmi_o = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("bmi");
        // A missing "bmi" entry leaves tv_bmi untouched; a present value is cast straight to
        // Integer, so any other type throws ClassCastException here.
        if (bmi_o != null) {
            setBMI((Integer) bmi_o);
        }

        // Both back controls go back through MasterFragmentController directly rather than through
        // onClick.
        iv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        tv_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        });
        // Hidden at start; onClick and the submit callbacks show it again once a report or the
        // history list is on screen.
        btn_create.setVisibility(View.GONE);
        btn_commit.setOnClickListener(this);
        btn_history_assess.setOnClickListener(this);
        ll_life_assess.setOnClickListener(this);
        ll_assess_chinese_medicine.setOnClickListener(this);
        btn_create.setOnClickListener(this);
        type = 1;
        setLifeStyleQuestionnaire();
        return root_view;
    }

    /**
     * Dispatches on view id. Submit validates the current form by type and posts it; new and
     * history only swap panels (history also fetches). The two tab branches set type, swap the tab
     * backgrounds and rebuild my_list_view with the chosen form, keeping any answers already
     * stored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:               //提交
                if (type == 1) {
                    // Each of the fifteen values sent to lifewayCreate must be nonzero, that is
                    // answered; a single unanswered one shows a toast and nothing is sent.
                    if (smztSmsj == 0 ||
                            smztRssk == 0 ||
                            smztSmzl == 0 ||
                            ysxgYsph == 0 ||
                            ysxgSszl == 0 ||
                            ysxgYccs == 0 ||
                            shxwXy == 0 ||
                            shxwBdxy == 0 ||
                            shxwYjl == 0 ||
                            xlztQxzt == 0 ||
                            xlztRjjw == 0 ||
                            xlztShmz == 0 ||
                            ydxgYdqd == 0 ||
                            ydxgYdpd == 0 ||
                            ydxgYdsj == 0) {
                        ToastManager.showApplicationToast("您的问卷没有填写完整");
                        return;
                    }

                    //生活方式问卷提交
                    InterfaceMethodManager.lifewayCreate(
                            smztSmsj,
                            smztRssk,
                            smztSmzl,
                            ysxgYsph,
                            ysxgSszl,
                            ysxgYccs,
                            shxwXy,
                            shxwBdxy,
                            shxwYjl,
                            xlztQxzt,
                            xlztRjjw,
                            xlztShmz,
                            ydxgYdqd,
                            ydxgYdpd,
                            ydxgYdsj,
                            new NetCallBack() {
                                // Converts the response into a LifeWayBean, fills the result panel
                                // with its report code, date, five group scores and
                                // recommendation, then shows that panel and swaps submit for new.
                                // A parse or view exception is only printed and the questionnaire
                                // stays on screen; onError is empty, so a failed request changes
                                // nothing visible.
                                @Override
                                public void processMessage(int what, String jsonResult) {
                                    try {
                                        LifeWayBean bean = JsonUtils.jsonToBean(jsonResult, LifeWayBean.class);
                                        tv_assess_number.setText("问卷编号:" + bean.getReportCode());
                                        tv_assess_date.setText("时间:" + bean.getReportDate());
                                        // Five lines, one per group score, joined by newlines with
                                        // no trailing newline; the history rows use the same
                                        // format.
                                        String results = "随眠状态得分:" + bean.getSmzt() + "\n"
                                                + "饮食习惯得分:" + bean.getYsxg() + "\n"
                                                + "生活行为得分:" + bean.getShxw() + "\n"
                                                + "心理状态得分:" + bean.getXlzt() + "\n"
                                                + "运动习惯得分:" + bean.getYdxg();
                                        tv_results.setText(results);
                                        tv_suggest.setText(bean.getRecommend());
                                        rl_suggest.setVisibility(View.VISIBLE);
                                        ll_history_assess.setVisibility(View.GONE);
                                        ll_results_assess.setVisibility(View.VISIBLE);
                                        ll_questionnaire.setVisibility(View.GONE);
                                        btn_create.setVisibility(View.VISIBLE);
                                        btn_commit.setVisibility(View.GONE);
                                        // History stays reachable from the result panel; in every
                                        // transition history_assess_bottom_view takes the same
                                        // visibility as btn_history_assess.
                                        btn_history_assess.setVisibility(View.VISIBLE);
                                        history_assess_bottom_view.setVisibility(View.VISIBLE);
                                        tv_results_title.setText("生活方式评估报告");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(int what) {
                                }
                            });
                } else {
                    // The form counts as complete only when all nine categories have an entry.
                    // Because changeTCMSystemData never adds a second entry for the same category
                    // or question, an answer count of 8 means eight distinct questions were
                    // answered.
                    boolean is_true = tcmList.size() == 9;
                    for (int i = 0; i < tcmList.size(); i++) {
                        // Positions 0, 1, 3 and 4 (category code minus one) must hold 8 answers,
                        // position 5 must hold 6 and every other position 7. These are the
                        // question counts of the nine constitution categories built in
                        // setTCMSystemQuestionnaire, in order: 8, 8, 7, 8, 8, 6, 7, 7, 7.
                        int pos = Integer.parseInt(tcmList.get(i).getCode()) - 1;
                        // For example, category code "6" gives pos 5 and needs six answers; if
                        // only five are stored, is_true becomes false and the toast below is shown
                        // instead of a request.
                        if (pos == 0 || pos == 1 || pos == 3 || pos == 4) {
                            if (tcmList.get(i).getAnswerList().size() != 8) {
                                is_true = false;
                            }
                        } else if (pos == 5) {
                            if (tcmList.get(i).getAnswerList().size() != 6) {
                                is_true = false;
                            }
                        } else {
                            if (tcmList.get(i).getAnswerList().size() != 7) {
                                is_true = false;
                            }
                        }
                    }
                    // The whole tcmList is sent in one request, carrying the answers of every
                    // category together.
                    if (is_true) {
                        //中医体质问卷提交
                        InterfaceMethodManager.TCMSystemCreate(
                                tcmList,
                                new NetCallBack() {
                                    // Converts the response into a TCMResultBean and lists each
                                    // constitution result as "name:result" on its own line. This
                                    // branch writes no suggestion text, so the suggestion block is
                                    // hidden while the rest of the panel switches exactly as in
                                    // the lifestyle callback.
                                    @Override
                                    public void processMessage(int what, String jsonResult) {
                                        Log.d("sub", "TCMSystemCreate=" + jsonResult);
                                        try {
                                            TCMResultBean bean = JsonUtils.jsonToBean(jsonResult, TCMResultBean.class);
                                            tv_assess_number.setText("问卷编号:" + bean.getReportCode());
                                            tv_assess_date.setText("时间:" + bean.getReportDate());
                                            String results = "";
                                            // Two results produce "nameA:resA\nnameB:resB\n",
                                            // which keeps a trailing newline, unlike the lifestyle
                                            // text.
                                            for (int i = 0; i < bean.getResultList().size(); i++) {
                                                results = results + bean.getResultList().get(i).getConstitutionName() + ":" + bean.getResultList().get(i).getResult() + "\n";
                                            }
                                            tv_results.setText(results);
                                            rl_suggest.setVisibility(View.GONE);
                                            ll_history_assess.setVisibility(View.GONE);
                                            ll_results_assess.setVisibility(View.VISIBLE);
                                            ll_questionnaire.setVisibility(View.GONE);
                                            btn_create.setVisibility(View.VISIBLE);
                                            btn_commit.setVisibility(View.GONE);
                                            btn_history_assess.setVisibility(View.VISIBLE);
                                            history_assess_bottom_view.setVisibility(View.VISIBLE);
                                            tv_results_title.setText("中医体质评估报告");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(int what) {
                                    }
                                });
                    } else {
                        ToastManager.showApplicationToast("您的问卷没有填写完整");
                    }
                }
                break;
            // Returns to the questionnaire panel without rebuilding or clearing it, so the
            // previous answers are still selected and the same form can be submitted again.
            case R.id.btn_create:               //新建
                ll_history_assess.setVisibility(View.GONE);
                ll_results_assess.setVisibility(View.GONE);
                ll_questionnaire.setVisibility(View.VISIBLE);
                btn_create.setVisibility(View.GONE);
                btn_commit.setVisibility(View.VISIBLE);
                btn_history_assess.setVisibility(View.VISIBLE);
                history_assess_bottom_view.setVisibility(View.VISIBLE);
                break;
            // Shows the history panel and starts the fetch for the current type; the list appears
            // only when the callback in setHistoryAssess binds a new adapter.
            case R.id.btn_history_assess:         //历史评测
                ll_history_assess.setVisibility(View.VISIBLE);
                ll_results_assess.setVisibility(View.GONE);
                ll_questionnaire.setVisibility(View.GONE);
                btn_create.setVisibility(View.VISIBLE);
                btn_commit.setVisibility(View.GONE);
                btn_history_assess.setVisibility(View.GONE);
                history_assess_bottom_view.setVisibility(View.GONE);
                setHistoryAssess();
                break;
            // The selected tab gets ic_assess_point_2 and the other ic_assess_point_1; the
            // constitution branch below mirrors this.
            case R.id.ll_life_assess:                   //生活方式评测
                ll_life_assess.setBackgroundResource(R.drawable.ic_assess_point_2);
                ll_assess_chinese_medicine.setBackgroundResource(R.drawable.ic_assess_point_1);
                type = 1;
                setLifeStyleQuestionnaire();
                break;
            // Rebuilding the constitution form does not touch tcmList, so picks made before
            // leaving the tab reappear.
            case R.id.ll_assess_chinese_medicine:                   //中医测试
                ll_life_assess.setBackgroundResource(R.drawable.ic_assess_point_1);
                ll_assess_chinese_medicine.setBackgroundResource(R.drawable.ic_assess_point_2);
                type = 2;
                setTCMSystemQuestionnaire();
                break;
        }
    }

    /**
     * 生活方式问卷
     */
    public void setLifeStyleQuestionnaire() {
        // Builds five groups holding twenty questions in total, plus a fresh two-level adapter in
        // which each group row hosts a nested MyListView of its questions. A question's name is
        // its key: the same string must appear in the restore switch in convert and in
        // changeLifeStyleData, including the no-break space in the hair-dye row, or its answer is
        // neither stored nor restored.
        questionnaireList = new ArrayList<>();
        QuestionBean map_0 = new QuestionBean();
        QuestionBean map_1 = new QuestionBean();
        QuestionBean map_2 = new QuestionBean();
        QuestionBean map_3 = new QuestionBean();
        QuestionBean map_4 = new QuestionBean();
        map_0.setTitle("营养");
        List<QuestionIndexBean> title_0 = new ArrayList<>();
        // Empty strings for the fourth and fifth options hide those buttons in convert; only the
        // smoking row fills all five.
        title_0.add(new QuestionIndexBean("饮食平衡", "荤素平衡", "素多", "荤多", "", ""));
        title_0.add(new QuestionIndexBean("膳食质量", "好", "一般", "差", "", ""));
        title_0.add(new QuestionIndexBean("应酬次数", "基本无", "有", "2次/周以上", "", ""));
        title_0.add(new QuestionIndexBean("饮食规律", "规律", "有时无规律", "无规律", "", ""));
        map_0.setQuestionList(title_0);

        map_1.setTitle("运动");
        List<QuestionIndexBean> title_1 = new ArrayList<>();
        title_1.add(new QuestionIndexBean("体能锻炼", "经常", "偶尔", "从不", "", ""));
        title_1.add(new QuestionIndexBean("运动强度", "运动后大汗", "运动后中汗", "运动后微汗或无汗", "", ""));
        title_1.add(new QuestionIndexBean("锻炼频率", "每周1次", "每周\u00a02\u20103次\u00a0", "每周\ufe653次", "", ""));
        title_1.add(new QuestionIndexBean("锻炼时间", "<30分/次", ">30分\u20101小时/次", "\u00a0>1小时/次", "", ""));
        title_1.add(new QuestionIndexBean("你喜爱的运动有", "球类", "拳类", "其他", "", ""));
        map_1.setQuestionList(title_1);

        map_2.setTitle("睡眠");
        List<QuestionIndexBean> title_2 = new ArrayList<>();
        title_2.add(new QuestionIndexBean("睡眠时间", "<6小时/天", "6\u20109小时/天", ">9小时/天", "", ""));
        title_2.add(new QuestionIndexBean("入睡时间", "20点前", "23点前", "23点后", "", ""));
        title_2.add(new QuestionIndexBean("睡眠品质", "好", "一般", "较差", "", ""));
        map_2.setQuestionList(title_2);

        map_3.setTitle("行为");
        List<QuestionIndexBean> title_3 = new ArrayList<>();
        title_3.add(new QuestionIndexBean("吸烟量", "从不", "偶尔", "戒烟", "吸烟6支内/天", "吸烟6支以上/天"));
        title_3.add(new QuestionIndexBean("被动吸烟", "无", "偶尔", "经常", "", ""));
        title_3.add(new QuestionIndexBean("饮酒类", "从不", "偶尔", "经常", "", ""));
        title_3.add(new QuestionIndexBean("接触厨房油烟", "经常", "偶尔", "没有", "", ""));
        title_3.add(new QuestionIndexBean("染发,\u00a0焗油", "经常", "偶尔", "没有", "", ""));
        map_3.setQuestionList(title_3);

        map_4.setTitle("心理");
        List<QuestionIndexBean> title_4 = new ArrayList<>();
        title_4.add(new QuestionIndexBean("情绪状态", "好", "一般", "较差", "", ""));
        title_4.add(new QuestionIndexBean("人际交往", "好", "一般", "较差", "", ""));
        title_4.add(new QuestionIndexBean("生活满足", "好", "一般", "较差", "", ""));
        map_4.setQuestionList(title_4);

        questionnaireList.add(map_0);
        questionnaireList.add(map_1);
        questionnaireList.add(map_2);
        questionnaireList.add(map_3);
        questionnaireList.add(map_4);
        // The outer adapter binds one group per row and creates a new nested adapter on every
        // bind, so the question rows reflect the field values at that moment.
        questionnaireAdapter = new CommonAdapter<QuestionBean>(getOwner(), questionnaireList, R.layout.item_questionnaire_type) {
            @Override
            public void convert(ViewHolder helper, final QuestionBean item2) {
                final View root_view = helper.getConvertView();
                TextView tv_type = V.f(root_view, R.id.tv_type);
                tv_type.setText(item2.getTitle());
                MyListView optio_list = V.f(root_view, R.id.optio_list);
                optio_list.setAdapter(new CommonAdapter<QuestionIndexBean>(HealthAssessFragment.this.getOwner(), item2.getQuestionList(), R.layout.item_questionnaire_optio) {
                    @Override
                    public void convert(ViewHolder helper2, final QuestionIndexBean item) {
                        final View root_view2 = helper2.getConvertView();
                        TextView tv_optio_name = V.f(root_view2, R.id.tv_optio_name);
                        final RadioButton rb_1 = V.f(root_view2, R.id.rb_1);
                        final RadioButton rb_2 = V.f(root_view2, R.id.rb_2);
                        final RadioButton rb_3 = V.f(root_view2, R.id.rb_3);
                        final RadioButton rb_4 = V.f(root_view2, R.id.rb_4);
                        final RadioButton rb_5 = V.f(root_view2, R.id.rb_5);
                        final RadioGroup rg_answer = V.f(root_view2, R.id.rg_answer);
                        // All five buttons are hidden first because a recycled row may still show
                        // the buttons of a question with more options; each nonempty option then
                        // re-shows its own button.
                        rb_1.setVisibility(View.GONE);
                        rb_2.setVisibility(View.GONE);
                        rb_3.setVisibility(View.GONE);
                        rb_4.setVisibility(View.GONE);
                        rb_5.setVisibility(View.GONE);

                        // answer stays 0 for a name that has no case below, which leaves every
                        // button unchecked after clearCheck.
                        int answer = 0;
                        tv_optio_name.setText(item.getName());
                        if (item.getItem1() != null && !item.getItem1().equals("")) {
                            rb_1.setVisibility(View.VISIBLE);
                            rb_1.setText(item.getItem1());
                        }
                        if (item.getItem2() != null && !item.getItem2().equals("")) {
                            rb_2.setVisibility(View.VISIBLE);
                            rb_2.setText(item.getItem2());
                        }
                        if (item.getItem3() != null && !item.getItem3().equals("")) {
                            rb_3.setVisibility(View.VISIBLE);
                            rb_3.setText(item.getItem3());
                        }
                        if (item.getItem4() != null && !item.getItem4().equals("")) {
                            rb_4.setVisibility(View.VISIBLE);
                            rb_4.setText(item.getItem4());
                        }
                        if (item.getItem5() != null && !item.getItem5().equals("")) {
                            rb_5.setVisibility(View.VISIBLE);
                            rb_5.setText(item.getItem5());
                        }

                        // Maps the row name to its stored field. For example, after the second
                        // option is picked for 睡眠时间, smztSmsj is 2 and rb_2 is checked again
                        // whenever the row is rebound.
                        switch (item.getName()) {
                            case "睡眠时间":
                                answer = smztSmsj;
                                break;
                            case "入睡时间":
                                answer = smztRssk;
                                break;
                            case "睡眠品质":
                                answer = smztSmzl;
                                break;
                            case "饮食平衡":
                                answer = ysxgYsph;
                                break;
                            case "膳食质量":
                                answer = ysxgSszl;
                                break;
                            case "应酬次数":
                                answer = ysxgYccs;
                                break;
                            case "吸烟量":
                                answer = shxwXy;
                                break;
                            case "被动吸烟":
                                answer = shxwBdxy;
                                break;
                            case "饮酒类":
                                answer = shxwYjl;
                                break;
                            case "情绪状态":
                                answer = xlztQxzt;
                                break;
                            case "人际交往":
                                answer = xlztRjjw;
                                break;
                            case "生活满足":
                                answer = xlztShmz;
                                break;
                            case "运动强度":
                                answer = ydxgYdqd;
                                break;
                            case "锻炼频率":
                                answer = ydxgYdpd;
                                break;
                            case "锻炼时间":
                                answer = ydxgYdsj;
                                break;
                            case "饮食规律":
                                answer = ysgl;
                                break;
                            case "你喜爱的运动有":
                                answer = xhdyd;
                                break;
                            case "接触厨房油烟":
                                answer = jccf;
                                break;
                            case "染发,\u00a0焗油":
                                answer = rf;
                                break;
                        }

                        // The listener is removed before clearCheck and the restore so that these
                        // programmatic changes do not call changeLifeStyleData; clearCheck also
                        // drops a check left over from a recycled row.
                        rg_answer.setOnCheckedChangeListener(null);
                        rg_answer.clearCheck();
                        switch (answer) {
                            case 1:
                                rb_1.setChecked(true);
                                break;
                            case 2:
                                rb_2.setChecked(true);
                                break;
                            case 3:
                                rb_3.setChecked(true);
                                break;
                            case 4:
                                rb_4.setChecked(true);
                                break;
                            case 5:
                                rb_5.setChecked(true);
                                break;
                        }

                        // Reads the group's checked id rather than checkedId; a cleared group
                        // returns -1, which matches no case, so nothing is written.
                        rg_answer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                switch (rg_answer.getCheckedRadioButtonId()) {
                                    case R.id.rb_1:
                                        changeLifeStyleData(item.getName(), 1);
                                        break;
                                    case R.id.rb_2:
                                        changeLifeStyleData(item.getName(), 2);
                                        break;
                                    case R.id.rb_3:
                                        changeLifeStyleData(item.getName(), 3);
                                        break;
                                    case R.id.rb_4:
                                        changeLifeStyleData(item.getName(), 4);
                                        break;
                                    case R.id.rb_5:
                                        changeLifeStyleData(item.getName(), 5);
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        };
        my_list_view.setAdapter(questionnaireAdapter);
    }

    //记录生活方式问卷答案
    private void changeLifeStyleData(String name, int state) {
        // Stores state, the 1-based button position, in the field named by the row; an unknown
        // name changes nothing. These labels must stay identical to those in the adapter's restore
        // switch.
        switch (name) {
            case "睡眠时间":
                smztSmsj = state;
                break;
            case "入睡时间":
                smztRssk = state;
                break;
            case "睡眠品质":
                smztSmzl = state;
                break;
            case "饮食平衡":
                ysxgYsph = state;
                break;
            case "膳食质量":
                ysxgSszl = state;
                break;
            case "应酬次数":
                ysxgYccs = state;
                break;
            case "吸烟量":
                shxwXy = state;
                break;
            case "被动吸烟":
                shxwBdxy = state;
                break;
            case "饮酒类":
                shxwYjl = state;
                break;
            case "情绪状态":
                xlztQxzt = state;
                break;
            case "人际交往":
                xlztRjjw = state;
                break;
            case "生活满足":
                xlztShmz = state;
                break;
            case "运动强度":
                ydxgYdqd = state;
                break;
            case "锻炼频率":
                ydxgYdpd = state;
                break;
            case "锻炼时间":
                ydxgYdsj = state;
                break;
            case "饮食规律":
                ysgl = state;
                break;
            case "你喜爱的运动有":
                xhdyd = state;
                break;
            case "接触厨房油烟":
                jccf = state;
                break;
            case "染发,\u00a0焗油":
                rf = state;
                break;
        }
    }


    /**
     * 中医体质问卷
     */
    public void setTCMSystemQuestionnaire() {
        // Builds nine constitution categories with codes "1" to "9", each question carrying a code
        // that starts at "1" inside its category. These two codes are the keys into tcmList for
        // the restore loop, for changeTCMSystemData and for the per-category count check on
        // submit, so adding or removing a question also means changing that check.
        questionnaireList = new ArrayList<>();
        QuestionBean qb_0 = new QuestionBean();
        QuestionBean qb_1 = new QuestionBean();
        QuestionBean qb_2 = new QuestionBean();
        QuestionBean qb_3 = new QuestionBean();
        QuestionBean qb_4 = new QuestionBean();
        QuestionBean qb_5 = new QuestionBean();
        QuestionBean qb_6 = new QuestionBean();
        QuestionBean qb_7 = new QuestionBean();
        QuestionBean qb_8 = new QuestionBean();

        qb_0.setTitle("平和质");
        qb_0.setCode("1");
        List<QuestionIndexBean> qib_0 = new ArrayList<>();
        // Every constitution question offers the same five options, so a stored answer is the
        // button position from 1 to 5.
        qib_0.add(new QuestionIndexBean("您精力充沛吗", "没有", "很少", "有时", "经常", "总是", "1"));
        qib_0.add(new QuestionIndexBean("您容易疲乏吗", "没有", "很少", "有时", "经常", "总是", "2"));
        qib_0.add(new QuestionIndexBean("您说话声音低弱无力吗", "没有", "很少", "有时", "经常", "总是", "3"));
        qib_0.add(new QuestionIndexBean("您闷闷不乐,情绪低沉吗", "没有", "很少", "有时", "经常", "总是", "4"));
        qib_0.add(new QuestionIndexBean("您比一般人耐受不了寒冷吗", "没有", "很少", "有时", "经常", "总是", "5"));
        qib_0.add(new QuestionIndexBean("您能适应外界自然和社会环境的变化吗", "没有", "很少", "有时", "经常", "总是", "6"));
        qib_0.add(new QuestionIndexBean("您容易失眠吗", "没有", "很少", "有时", "经常", "总是", "7"));
        qib_0.add(new QuestionIndexBean("您容易忘事吗", "没有", "很少", "有时", "经常", "总是", "8"));
        qb_0.setQuestionList(qib_0);

        qb_1.setTitle("气虚质");
        qb_1.setCode("2");
        List<QuestionIndexBean> qib_1 = new ArrayList<>();
        qib_1.add(new QuestionIndexBean("您容易疲乏吗", "没有", "很少", "有时", "经常", "总是", "1"));
        qib_1.add(new QuestionIndexBean("您容易气短吗", "没有", "很少", "有时", "经常", "总是", "2"));
        qib_1.add(new QuestionIndexBean("您容易心慌吗", "没有", "很少", "有时", "经常", "总是", "3"));
        qib_1.add(new QuestionIndexBean("您容易头晕或站起时眩晕吗", "没有", "很少", "有时", "经常", "总是", "4"));
        qib_1.add(new QuestionIndexBean("您比别人容易感冒吗", "没有", "很少", "有时", "经常", "总是", "5"));
        qib_1.add(new QuestionIndexBean("您喜欢安静、懒得说话吗", "没有", "很少", "有时", "经常", "总是", "6"));
        qib_1.add(new QuestionIndexBean("您说话声音低弱无力吗", "没有", "很少", "有时", "经常", "总是", "7"));
        qib_1.add(new QuestionIndexBean("您活动量稍大就易出虚汗吗", "没有", "很少", "有时", "经常", "总是", "8"));
        qb_1.setQuestionList(qib_1);

        qb_2.setTitle("阳虚质");
        qb_2.setCode("3");
        List<QuestionIndexBean> qib_2 = new ArrayList<>();
        qib_2.add(new QuestionIndexBean("您手脚发凉吗", "没有", "很少", "有时", "经常", "总是", "1"));
        qib_2.add(new QuestionIndexBean("您胃脘部、背部或腰膝部怕冷吗", "没有", "很少", "有时", "经常", "总是", "2"));
        qib_2.add(new QuestionIndexBean("您感到怕冷、衣服比别人穿得多吗", "没有", "很少", "有时", "经常", "总是", "3"));
        qib_2.add(new QuestionIndexBean("您比一般人耐受不了寒冷吗", "没有", "很少", "有时", "经常", "总是", "4"));
        qib_2.add(new QuestionIndexBean("您比别人容易患感冒吗", "没有", "很少", "有时", "经常", "总是", "5"));
        qib_2.add(new QuestionIndexBean("您吃（喝）凉的东西会感到不舒服或者怕吃（喝）凉的东西吗", "没有", "很少", "有时", "经常", "总是", "6"));
        qib_2.add(new QuestionIndexBean("您受凉或吃（喝）凉的东西后，容易腹泻或者拉肚子吗", "没有", "很少", "有时", "经常", "总是", "7"));
        qb_2.setQuestionList(qib_2);

        qb_3.setTitle("阴虚质");
        qb_3.setCode("4");
        List<QuestionIndexBean> qib_3 = new ArrayList<>();
        qib_3.add(new QuestionIndexBean("您感到手脚心发热吗", "没有", "很少", "有时", "经常", "总是", "1"));
        qib_3.add(new QuestionIndexBean("您感觉身体、脸上发热吗", "没有", "很少", "有时", "经常", "总是", "2"));
        qib_3.add(new QuestionIndexBean("您皮肤或口唇干吗", "没有", "很少", "有时", "经常", "总是", "3"));
        qib_3.add(new QuestionIndexBean("您口唇的颜色比一般人红吗", "没有", "很少", "有时", "经常", "总是", "4"));
        qib_3.add(new QuestionIndexBean("您容易便秘或大便干燥吗", "没有", "很少", "有时", "经常", "总是", "5"));
        qib_3.add(new QuestionIndexBean("您面部两颧潮红或偏红吗", "没有", "很少", "有时", "经常", "总是", "6"));
        qib_3.add(new QuestionIndexBean("您感到眼睛干涩吗", "没有", "很少", "有时", "经常", "总是", "7"));
        qib_3.add(new QuestionIndexBean("您感到口干咽燥、总想喝水吗", "没有", "很少", "有时", "经常", "总是", "8"));
        qb_3.setQuestionList(qib_3);

        qb_4.setTitle("痰湿质");
        qb_4.setCode("5");
        List<QuestionIndexBean> qib_4 = new ArrayList<>();
        qib_4.add(new QuestionIndexBean("您感到胸闷或腹部胀满吗", "没有", "很少", "有时", "经常", "总是", "1"));
        qib_4.add(new QuestionIndexBean("您感到身体沉重不轻松或不爽快吗", "没有", "很少", "有时", "经常", "总是", "2"));
        qib_4.add(new QuestionIndexBean("您腹部肥满松软吗", "没有", "很少", "有时", "经常", "总是", "3"));
        qib_4.add(new QuestionIndexBean("您额部油脂分泌多吗", "没有", "很少", "有时", "经常", "总是", "4"));
        qib_4.add(new QuestionIndexBean("您上眼睑比别人肿（上眼睑有轻微隆起的现象）吗", "没有", "很少", "有时", "经常", "总是", "5"));
        qib_4.add(new QuestionIndexBean("您嘴里有黏黏的感觉吗", "没有", "很少", "有时", "经常", "总是", "6"));
        qib_4.add(new QuestionIndexBean("您平时痰多，特别是咽喉部总感到有痰堵着吗", "没有", "很少", "有时", "经常", "总是", "7"));
        qib_4.add(new QuestionIndexBean("您舌苔厚腻或有舌苔厚厚的感觉吗", "没有", "很少", "有时", "经常", "总是", "8"));
        qb_4.setQuestionList(qib_4);

        qb_5.setTitle("湿热质");
        qb_5.setCode("6");
        List<QuestionIndexBean> qib_5 = new ArrayList<>();
        qib_5.add(new QuestionIndexBean("您鼻部油腻或油亮发光吗", "没有", "很少", "有时", "经常", "总是", "1"));
        qib_5.add(new QuestionIndexBean("您易生痤疮或疥疮吗", "没有", "很少", "有时", "经常", "总是", "2"));
        qib_5.add(new QuestionIndexBean("您感到口苦或嘴里有异味吗", "没有", "很少", "有时", "经常", "总是", "3"));
        qib_5.add(new QuestionIndexBean("您大便黏滞不爽、有解不尽的感觉吗", "没有", "很少", "有时", "经常", "总是", "4"));
        qib_5.add(new QuestionIndexBean("您小便时尿道有发热感、尿色浓（深）吗", "没有", "很少", "有时", "经常", "总是", "5"));
        // The sixth question of this category depends on the stored profile: getPpl_gender()
        // returning 2 adds one question coded "6", any other value adds a different one coded "7",
        // so either way the category ends with six questions.
        try {
            String infoList = SdkPreferenceUtil.getInstance().getString("oldmenInfo", "");
            // 没有用户信息时不显示问卷
            if (infoList == null || infoList.equals("") || infoList.equals("null")) {
                // Leaving here skips the adapter setup, so my_list_view keeps whatever adapter it
                // had before.
                return;
            }
            PeopleInfoApp peopleInfoApp = JsonUtils.jsonToBean(infoList, PeopleInfoApp.class);
            if (peopleInfoApp.getPpl_gender() == 2) {
                qib_5.add(new QuestionIndexBean("您带下色黄（白带颜色发黄）吗？", "没有", "很少", "有时", "经常", "总是", "6"));
            } else {
                qib_5.add(new QuestionIndexBean("您的阴囊部位潮湿吗？", "没有", "很少", "有时", "经常", "总是", "7"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        qb_5.setQuestionList(qib_5);


        qb_6.setTitle("血瘀质");
        qb_6.setCode("7");
        List<QuestionIndexBean> qib_6 = new ArrayList<>();
        qib_6.add(new QuestionIndexBean("您的皮肤在不知不觉中会出现青紫瘀斑吗", "没有", "很少", "有时", "经常", "总是", "1"));
        qib_6.add(new QuestionIndexBean("您两颧部有细微红丝吗", "没有", "很少", "有时", "经常", "总是", "2"));
        qib_6.add(new QuestionIndexBean("您身上有哪些疼痛吗", "没有", "很少", "有时", "经常", "总是", "3"));
        qib_6.add(new QuestionIndexBean("您面色晦黯或容易出现褐斑吗、有解不尽的感觉吗", "没有", "很少", "有时", "经常", "总是", "4"));
        qib_6.add(new QuestionIndexBean("您容易有黑眼圈吗", "没有", "很少", "有时", "经常", "总是", "5"));
        qib_6.add(new QuestionIndexBean("您容易忘事吗", "没有", "很少", "有时", "经常", "总是", "6"));
        qib_6.add(new QuestionIndexBean("您口唇颜色偏黯吗", "没有", "很少", "有时", "经常", "总是", "7"));
        qb_6.setQuestionList(qib_6);


        qb_7.setTitle("气郁质");
        qb_7.setCode("8");
        List<QuestionIndexBean> qib_7 = new ArrayList<>();
        qib_7.add(new QuestionIndexBean("您感到闷闷不乐，情绪低沉吗", "没有", "很少", "有时", "经常", "总是", "1"));
        qib_7.add(new QuestionIndexBean("您容易精神紧张、焦虑不安吗", "没有", "很少", "有时", "经常", "总是", "2"));
        qib_7.add(new QuestionIndexBean("您多愁善感、感情脆弱吗", "没有", "很少", "有时", "经常", "总是", "3"));
        qib_7.add(new QuestionIndexBean("您容易感到害怕或受到惊吓吗、有解不尽的感觉吗", "没有", "很少", "有时", "经常", "总是", "4"));
        qib_7.add(new QuestionIndexBean("您胁肋部或乳房胀痛吗", "没有", "很少", "有时", "经常", "总是", "5"));
        qib_7.add(new QuestionIndexBean("您无缘无故叹气吗", "没有", "很少", "有时", "经常", "总是", "6"));
        qib_7.add(new QuestionIndexBean("您咽喉部有异物感，且吐之不出、咽之不下吗", "没有", "很少", "有时", "经常", "总是", "7"));
        qb_7.setQuestionList(qib_7);


        qb_8.setTitle("特禀质");
        qb_8.setCode("9");
        List<QuestionIndexBean> qib_8 = new ArrayList<>();
        qib_8.add(new QuestionIndexBean("您没有感冒时也会打喷嚏吗", "没有", "很少", "有时", "经常", "总是", "1"));
        qib_8.add(new QuestionIndexBean("您没有感冒时也会鼻塞、流鼻涕吗", "没有", "很少", "有时", "经常", "总是", "2"));
        qib_8.add(new QuestionIndexBean("您有因季节变化、温度变化或异味等原因而咳喘的现象吗", "没有", "很少", "有时", "经常", "总是", "3"));
        qib_8.add(new QuestionIndexBean("您容易过敏吗", "没有", "很少", "有时", "经常", "总是", "4"));
        qib_8.add(new QuestionIndexBean("您的皮肤容易起荨麻疹吗", "没有", "很少", "有时", "经常", "总是", "5"));
        qib_8.add(new QuestionIndexBean("您的皮肤因过敏出现过紫癜吗", "没有", "很少", "有时", "经常", "总是", "6"));
        qib_8.add(new QuestionIndexBean("您的皮肤一抓就红，并出现抓痕吗", "没有", "很少", "有时", "经常", "总是", "7"));
        qb_8.setQuestionList(qib_8);

        questionnaireList.add(qb_0);
        questionnaireList.add(qb_1);
        questionnaireList.add(qb_2);
        questionnaireList.add(qb_3);
        questionnaireList.add(qb_4);
        questionnaireList.add(qb_5);
        questionnaireList.add(qb_6);
        questionnaireList.add(qb_7);
        questionnaireList.add(qb_8);

        // Uses the same two-level layout as the lifestyle form, but looks up stored answers in
        // tcmList by category code and question code instead of by question name.
        questionnaireAdapter = new CommonAdapter<QuestionBean>(getOwner(), questionnaireList, R.layout.item_questionnaire_type) {
            @Override
            public void convert(ViewHolder helper, final QuestionBean fitem) {
                final View root_view = helper.getConvertView();
                TextView tv_type = V.f(root_view, R.id.tv_type);
                tv_type.setText(fitem.getTitle());
                MyListView optio_list = V.f(root_view, R.id.optio_list);
                optio_list.setAdapter(new CommonAdapter<QuestionIndexBean>(HealthAssessFragment.this.getOwner(), fitem.getQuestionList(), R.layout.item_questionnaire_optio) {
                    @Override
                    public void convert(ViewHolder helper2, final QuestionIndexBean item) {
                        final View root_view2 = helper2.getConvertView();
                        TextView tv_optio_name = V.f(root_view2, R.id.tv_optio_name);
                        final RadioButton rb_1 = V.f(root_view2, R.id.rb_1);
                        final RadioButton rb_2 = V.f(root_view2, R.id.rb_2);
                        final RadioButton rb_3 = V.f(root_view2, R.id.rb_3);
                        final RadioButton rb_4 = V.f(root_view2, R.id.rb_4);
                        final RadioButton rb_5 = V.f(root_view2, R.id.rb_5);
                        final RadioGroup rg_answer = V.f(root_view2, R.id.rg_answer);
                        rb_1.setVisibility(View.GONE);
                        rb_2.setVisibility(View.GONE);
                        rb_3.setVisibility(View.GONE);
                        rb_4.setVisibility(View.GONE);
                        rb_5.setVisibility(View.GONE);

                        int answer = 0;
                        tv_optio_name.setText(item.getName());
                        if (item.getItem1() != null && !item.getItem1().equals("")) {
                            rb_1.setVisibility(View.VISIBLE);
                            rb_1.setText(item.getItem1());
                        }
                        if (item.getItem2() != null && !item.getItem2().equals("")) {
                            rb_2.setVisibility(View.VISIBLE);
                            rb_2.setText(item.getItem2());
                        }
                        if (item.getItem3() != null && !item.getItem3().equals("")) {
                            rb_3.setVisibility(View.VISIBLE);
                            rb_3.setText(item.getItem3());
                        }
                        if (item.getItem4() != null && !item.getItem4().equals("")) {
                            rb_4.setVisibility(View.VISIBLE);
                            rb_4.setText(item.getItem4());
                        }
                        if (item.getItem5() != null && !item.getItem5().equals("")) {
                            rb_5.setVisibility(View.VISIBLE);
                            rb_5.setText(item.getItem5());
                        }

                        // Scans every category entry and, inside the matching one, stops at the
                        // first question whose code matches. Answer codes go through
                        // Integer.valueOf, so they must be decimal strings, which is what
                        // changeTCMSystemData writes from an int.
                        for (TCMAnswerBean answerBean : tcmList) {
                            if (answerBean.getCode().equals(fitem.getCode())) {
                                for (TCMAnswerIndexBean index : answerBean.getAnswerList()) {
                                    if (item.getCode().equals(index.getQuestionCode())) {
                                        answer = Integer.valueOf(index.getAnswerCode());
                                        break;
                                    }
                                }
                            }
                        }
                        // Detaching the listener keeps the restore below from calling
                        // changeTCMSystemData with the value it just read.
                        rg_answer.setOnCheckedChangeListener(null);

                        switch (answer) {
                            case 1:
                                rb_1.setChecked(true);
                                break;
                            case 2:
                                rb_2.setChecked(true);
                                break;
                            case 3:
                                rb_3.setChecked(true);
                                break;
                            case 4:
                                rb_4.setChecked(true);
                                break;
                            case 5:
                                rb_5.setChecked(true);
                                break;
                        }

                        // Passes the group's code, the question's code and the 1-based button
                        // position, the three keys that changeTCMSystemData needs.
                        rg_answer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                switch (rg_answer.getCheckedRadioButtonId()) {
                                    case R.id.rb_1:
                                        changeTCMSystemData(fitem.getCode(), item.getCode(), 1);
                                        break;
                                    case R.id.rb_2:
                                        changeTCMSystemData(fitem.getCode(), item.getCode(), 2);
                                        break;
                                    case R.id.rb_3:
                                        changeTCMSystemData(fitem.getCode(), item.getCode(), 3);
                                        break;
                                    case R.id.rb_4:
                                        changeTCMSystemData(fitem.getCode(), item.getCode(), 4);
                                        break;
                                    case R.id.rb_5:
                                        changeTCMSystemData(fitem.getCode(), item.getCode(), 5);
                                        break;
                                }
                            }
                        });
                    }
                });
            }
        };
        my_list_view.setAdapter(questionnaireAdapter);
    }

    //记录中医体质答案
    private void changeTCMSystemData(String fcode, String qcode, int answer) {
        // Inserts or updates one answer in tcmList. It finds the category by fcode, then the
        // question by qcode, and either updates that answer code or appends a new one; a missing
        // category is created holding only this answer. Example: picking button 4 on question "5"
        // of category "3" adds {code "3", [{"5","4"}]}; picking button 2 on it later rewrites the
        // code to "2" without adding an entry.
        int index = -1;
        for (int i = 0; i < tcmList.size(); i++) {
            if (tcmList.get(i).getCode().equals(fcode)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            int index2 = -1;
            List<TCMAnswerIndexBean> list = tcmList.get(index).getAnswerList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getQuestionCode().equals(qcode)) {
                    index2 = i;
                    break;
                }
            }
            if (index2 == -1) {
                TCMAnswerIndexBean answerBean = new TCMAnswerIndexBean();
                answerBean.setQuestionCode(qcode);
                answerBean.setAnswerCode(answer + "");
                tcmList.get(index).getAnswerList().add(answerBean);
            } else {
                tcmList.get(index).getAnswerList().get(index2).setAnswerCode(answer + "");
            }

        } else {
            TCMAnswerBean answerBean = new TCMAnswerBean();
            answerBean.setCode(fcode);
            List<TCMAnswerIndexBean> list = new ArrayList<>();
            TCMAnswerIndexBean indexBean = new TCMAnswerIndexBean();
            indexBean.setAnswerCode(answer + "");
            indexBean.setQuestionCode(qcode);
            list.add(indexBean);
            answerBean.setAnswerList(list);
            tcmList.add(answerBean);
        }
    }

    @Override
    public String getRealName() {
        return "HealthAssess";
    }

    /**
     * 历史记录
     */
    public void setHistoryAssess() {
        // Fetches past reports for the currently selected type and binds them to
        // history_questionnaire_list; the doctor-suggestion header appears only for the lifestyle
        // list.
        if (type == 1) {
            doctor_suggest_tv.setVisibility(View.VISIBLE);
            //生活方式历史记录
            InterfaceMethodManager.getLifeWayList(new NetCallBack() {
                @Override
                public void processMessage(int what, String jsonResult) {
                    // Converts each array element separately through JsonUtils; a response that is
                    // not a JSON array throws JSONException, which is printed and leaves the
                    // list's previous adapter in place.
                    final List<AssessHistoryBean> historyList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonResult);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AssessHistoryBean bean = JsonUtils.jsonToBean(jsonArray.get(i).toString(), AssessHistoryBean.class);
                            historyList.add(bean);
                        }
                        // Sorts newest first: compare parses both report dates with yyyy-MM-dd and
                        // compares item2 to item1, so a later day comes before an earlier one. A
                        // date that fails to parse makes the pair compare as equal.
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Collections.sort(historyList, new Comparator<AssessHistoryBean>() {
                            @Override
                            public int compare(AssessHistoryBean item1, AssessHistoryBean item2) {
                                try {
                                    return sdf.parse(item2.getReportDate()).compareTo(sdf.parse(item1.getReportDate()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    return 0;
                                }
                            }
                        });

                        // Each row shows the date, a fixed type label, the five group scores in
                        // the same format as the submit result, and the recommendation.
                        CommonAdapter<AssessHistoryBean> historyAdapter = new CommonAdapter<AssessHistoryBean>(getOwner(), historyList, R.layout.item_history_assess) {
                            @Override
                            public void convert(ViewHolder helper, AssessHistoryBean item) {
                                final View root_view = helper.getConvertView();
                                TextView tv_date = V.f(root_view, R.id.tv_date);
                                TextView tv_type = V.f(root_view, R.id.tv_type);
                                TextView tv_result = V.f(root_view, R.id.tv_result);
                                TextView tv_suggest = V.f(root_view, R.id.tv_suggest);
                                tv_date.setText(item.getReportDate());
                                tv_type.setText("生活方式");
                                String results = "随眠状态得分:" + item.getSmzt() + "\n"
                                        + "饮食习惯得分:" + item.getYsxg() + "\n"
                                        + "生活行为得分:" + item.getShxw() + "\n"
                                        + "心理状态得分:" + item.getXlzt() + "\n"
                                        + "运动习惯得分:" + item.getYdxg();
                                tv_result.setText(results);
                                tv_suggest.setText(item.getRecommend());
                            }
                        };
                        history_questionnaire_list.setAdapter(historyAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int what) {
                }
            });
        } else {
            // Same fetch, parse and newest-first sort as the lifestyle branch, building
            // TCMAssessHistoryBean rows instead.
            doctor_suggest_tv.setVisibility(View.GONE);
            //中医体质历史记录
            InterfaceMethodManager.getTCMSystemList(new NetCallBack() {
                @Override
                public void processMessage(int what, String jsonResult) {
                    try {
                        final List<TCMAssessHistoryBean> historyList = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(jsonResult);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TCMAssessHistoryBean bean = JsonUtils.jsonToBean(jsonArray.get(i).toString(), TCMAssessHistoryBean.class);
                            historyList.add(bean);
                        }
                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        Collections.sort(historyList, new Comparator<TCMAssessHistoryBean>() {
                            @Override
                            public int compare(TCMAssessHistoryBean item1, TCMAssessHistoryBean item2) {
                                try {
                                    return sdf.parse(item2.getReportDate()).compareTo(sdf.parse(item1.getReportDate()));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    return 0;
                                }
                            }
                        });
                        CommonAdapter<TCMAssessHistoryBean> historyAdapter = new CommonAdapter<TCMAssessHistoryBean>(getOwner(), historyList, R.layout.item_history_assess) {
                            @Override
                            public void convert(ViewHolder helper, TCMAssessHistoryBean item) {
                                final View root_view = helper.getConvertView();
                                TextView tv_date = V.f(root_view, R.id.tv_date);
                                TextView tv_type = V.f(root_view, R.id.tv_type);
                                TextView tv_result = V.f(root_view, R.id.tv_result);
                                TextView tv_suggest = V.f(root_view, R.id.tv_suggest);
                                // Constitution rows have no recommendation, so the suggestion view
                                // is hidden. The result text, one line per constitution, gets a
                                // 150-pixel left padding and left gravity.
                                tv_suggest.setVisibility(View.GONE);
                                tv_date.setText(item.getReportDate());
                                tv_type.setText("中医体质");
                                String results = "";
                                for (int i = 0; i < item.getResultList().size(); i++) {
                                    results = results + item.getResultList().get(i).getConstitutionName() + ":" + item.getResultList().get(i).getResult() + "\n";
                                }
                                tv_result.setPadding(150, 0, 0, 0);
                                tv_result.setGravity(Gravity.LEFT);
                                tv_result.setText(results);
                            }
                        };
                        history_questionnaire_list.setAdapter(historyAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int what) {
                }
            });
        }

    }


    //加载用户信息
    public void setName() {
        // Reads the stored profile JSON; when it is absent, empty or the text "null", the header
        // keeps its layout values. Otherwise the age comes from the birth date that IdcardUtils
        // derives from the ID number, and the avatar is loaded for the host application's get_me()
        // value.
        String infoList = SdkPreferenceUtil.getInstance().getString("oldmenInfo", "");
        if (infoList != null && !infoList.equals("") && !infoList.equals("null")) {
            PeopleInfoApp peopleInfoApp = JsonUtils.jsonToBean(infoList, PeopleInfoApp.class);
            String birth = IdcardUtils.getBirthByIdCard(peopleInfoApp.getPpl_IDnumber());
            int age = IdcardUtils.getAgeByBirthDay(birth);
            tv_name.setText(peopleInfoApp.getPpl_name() + "");
            tv_age.setText(age + "岁");
            HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(avatar, SdkInterfaceManager.getHostApplicationItf().get_me());
        }
    }

    /**
     * Shows the number after a fixed "BMI>" prefix; in this class it is called only from initView,
     * and only when the host map holds a value.
     */
    public void setBMI(int number) {
        tv_bmi.setText("BMI>" + number);
    }
}

/*
 * Shows a person's health records on an Android page: inspection reports, clinic visits and
 * medication, each in its own list, plus name, age, photo, BMI and a tip line. getView inflates
 * the layout and binds it into static view fields; getData then sends three independent requests,
 * and each response replaces one list's adapter. Every response carries two HTML meta values that
 * FullwayEncrypter decodes into JSON before parsing. Report and visit rows expand on a click that
 * fetches details, which are cached in two maps that the row binder reads on every rebind.
 */
package com.renbenix.wdmj.fragment;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.common.PeopleInfoApp;
import com.renbenix.plugin.substitute.view.CircleImageView;
import com.renbenix.plugin.substitute.view.MyListView;
import com.renbenix.util.JsonUtils;
import com.renbenix.wdmj.common.FullwayEncrypter;
import com.renbenix.wdmj.common.HtmlUtils;
import com.renbenix.wdmj.common.IdcardUtils;
import com.renbenix.wdmj.entity.DrugList;
import com.renbenix.wdmj.entity.HealthDrugBean;
import com.renbenix.wdmj.entity.HealthDrugResult;
import com.renbenix.wdmj.entity.HealthRecordDetailBean;
import com.renbenix.wdmj.entity.InspectionReportBean;
import com.renbenix.wdmj.entity.InspectionReportDetail2Bean;
import com.renbenix.wdmj.entity.InspectionReportDetailBean;
import com.renbenix.wdmj.entity.InspectionReportList;
import com.renbenix.wdmj.entity.MedicalRecordBean;
import com.renbenix.wdmj.entity.MedicalRecordList;
import com.renbenix.wdmj.net.InterfaceMethodManager;
import com.renbenix.wdmj.net.NetCallBack;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.ui.adapter.legacy.CommonAdapter;
import com.renbenix.obtenix.ui.adapter.legacy.ViewHolder;
import com.renbenix.obtenix.ui.image.HeadPhotoLoader;
import com.renbenix.obtenix.ui.utils.V;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保健档案
 */
public class HealthRecordPager extends View {
	static ListView visitingList;//就诊记录
	static ListView medicationList;//用药记录
	static ListView inspectionList;//检查报告
	/**
	 * Set on every getView call and used for inflating and by every adapter, so getView must run
	 * before getData.
	 */
	private static Context ctx;
	/**
	 * Static views are replaced on each getView, so the setters below always write into the most
	 * recently inflated layout.
	 */
	static TextView tv_tip;
	static TextView tv_info_name, tv_info_age, tv_info_bmi;
	static CircleImageView img_info_icon;
	static DrugList drugList;
	static InspectionReportList inspectionReportList;
	static MedicalRecordList medicalRecordList;

	/**
	 * Stays null until getView first runs, so getInstances returns null before that.
	 */
	public static HealthRecordPager instances = null;

	public static HealthRecordPager getInstances() {
		return instances;
	}

	public HealthRecordPager(Context context) {
		super(context);
	}

	/**
	 * Only the first call creates the instance; ctx is updated on every call. Every call inflates a
	 * new layout, and initView rebinds the static views to it, so data always goes to the most
	 * recently returned view.
	 */
	public static View getView(Context context) {
		if (instances == null) {
			instances = new HealthRecordPager(context);
		}
		ctx = context;
		return initView();
	}

	public HealthRecordPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HealthRecordPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Inflates without a parent and repoints every static view field at the new tree; views from
	 * earlier calls keep their contents but get no further updates.
	 */
	private static View initView() {
		View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_health_archives, null);
		visitingList = (ListView) view.findViewById(R.id.visitingList);
		medicationList = (ListView) view.findViewById(R.id.medicationList);
		inspectionList = (ListView) view.findViewById(R.id.inspectionList);
		tv_tip = V.f(view, R.id.tv_tip);
		tv_info_name = V.f(view, R.id.tv_info_name);
		tv_info_age = V.f(view, R.id.tv_info_age);
		tv_info_bmi = V.f(view, R.id.tv_info_bmi);
		img_info_icon = V.f(view, R.id.img_info_icon);
		return view;
	}

	/**
	 * Only delegates to getData; the views must already be bound through getView, or the adapter
	 * calls fail and are swallowed by the callbacks' catch blocks.
	 */
	public void initData() {
		getData();
	}

	/**
	 * Per-report expansion state keyed by wdid joined to createTime: a key mapped to null means
	 * opened with details still pending or failed, and a list means details loaded.
	 */
	Map<String, Object> jcbgList = new HashMap<>();
	/**
	 * Per-visit expansion state keyed by wdid: null while pending or after failure, otherwise the
	 * joined diagnosis text.
	 */
	Map<String, Object> zdjgList = new HashMap<>();

	/**
	 * Issues three requests back to back without waiting; the callbacks can arrive in any order,
	 * since each touches only its own list and map.
	 */
	public void getData() {
		//检查报告列表
		InterfaceMethodManager.getInspectionReportList(new NetCallBack() {
			@Override
			public void processMessage(int type, String retString) {
				try {
					// The payload sits in the keywords meta tag and the decoding key in the token
					// meta tag; both come from the same response.
					String content = HtmlUtils.getMetaFromHtmlByName(retString, "fullway:keywords");
					String token = HtmlUtils.getMetaFromHtmlByName(retString, "fullway:token");
					//解密
					FullwayEncrypter encrypter = new FullwayEncrypter();
					String json = encrypter.decode(content, token);
					Log.d("sub", "getInspectionReportList=" + json);
					InspectionReportBean inspectionReportList = JsonUtils.jsonToBean(json, InspectionReportBean.class);
					// On an unparsable or empty response the method returns and the list keeps
					// whatever adapter it had.
					if (inspectionReportList == null) {
						return;
					}
					if (inspectionReportList.getResult() == null) {
						return;
					}
					// A fresh list load collapses every expanded report and drops cached details,
					// because the new rows start with no keys.
					jcbgList.clear();
					//数据赋值
					CommonAdapter<InspectionReportBean.ResultBean> inspectionAdapter =
							new CommonAdapter<InspectionReportBean.ResultBean>(ctx, inspectionReportList.getResult(),
									R.layout.item_inspection_presentation) {
								@Override
								public void convert(ViewHolder holder, InspectionReportBean.ResultBean bean) {
									// getResources below resolves to the pager view's own
									// resources, not the adapter's.
									if (bean != null) {
										View view = holder.getConvertView();
										TextView tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
										TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
										MyListView resultList = (MyListView) view.findViewById(R.id.resultList);
										TextView tv_depart = V.f(view, R.id.tv_departments);
										TextView tv_more = V.f(view, R.id.btn_more);
										LinearLayout ll_more = V.f(view, R.id.ll_more);

										tv_hospital.setText(bean.getYymc());
										// The label prefix is three characters long, so the span
										// over 0 to 3 greys exactly the label and leaves the item
										// name in the default color.
										SpannableStringBuilder spannable = new SpannableStringBuilder("项目：" + bean.getBgdlbbmmc());
										ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_aa));
										spannable.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										tv_depart.setText(spannable);
										try {
											// Keeps only the text before the first T, so a value
											// shaped like yyyy-MM-ddTHH:mm:ss shows as yyyy-MM-dd;
											// a null date throws and leaves the recycled text in
											// place.
											tv_date.setText(bean.getJyrq().split("T")[0]);
										} catch (Exception e) {
											e.printStackTrace();
										}
										// The flag is true whenever the key is present, even with
										// a null value, so a row opens as soon as it is clicked,
										// before its details arrive.
										boolean flag = false;
										for (String key : jcbgList.keySet()) {
											if (key.equals(bean.getWdid() + bean.getCreateTime())) {
												flag = true;
											}
										}
										if (flag) {
											ll_more.setVisibility(View.VISIBLE);
											resultList.setVisibility(View.VISIBLE);
											// Clears the sub-list first so a recycled row never
											// shows another report's results while its own are
											// still missing.
											resultList.setAdapter(null);
											if (jcbgList.get(bean.getWdid() + bean.getCreateTime()) != null) {
												// The cast holds because every non-null value stored
												// under these keys is the ArrayList built in the
												// detail callback.
												ArrayList<InspectionReportDetailBean.ResultBean.ZbBean> listOrder = (ArrayList<InspectionReportDetailBean.ResultBean.ZbBean>) jcbgList.get(bean.getWdid() + bean.getCreateTime());
												if (listOrder != null) {
													CommonAdapter<InspectionReportDetailBean.ResultBean.ZbBean> resultAdapter =
															new CommonAdapter<InspectionReportDetailBean.ResultBean.ZbBean>(ctx, listOrder, R.layout.item_inspection_result) {
																@Override
																public void convert(ViewHolder holder, InspectionReportDetailBean.ResultBean.ZbBean zb) {
																	View v = holder.getConvertView();
																	TextView tv_name = v.findViewById(R.id.tv_name);
																	TextView tv_result = v.findViewById(R.id.tv_result);
																	TextView tv_range = v.findViewById(R.id.tv_range);

																	tv_name.setText(zb.getJczbmc());
																	tv_result.setText(zb.getJczbjg());
																	tv_range.setText(zb.getCkz());
																}
															};
													resultList.setAdapter(resultAdapter);
												}
											}
										} else {
											ll_more.setVisibility(View.GONE);
											resultList.setVisibility(View.GONE);
										}
										tv_more.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// Marks the row open before the request and
												// overwrites any loaded list, so each click triggers
												// a fresh fetch and an early rebind shows an empty
												// open section.
												jcbgList.put(bean.getWdid() + bean.getCreateTime(), null);
												//检查报告详情
												InterfaceMethodManager.getInspectionReportDetail(bean.getWdid(), new NetCallBack() {
													@Override
													public void processMessage(int type2, String retString2) {
														try {
															//加密串
															String content2 = HtmlUtils.getMetaFromHtmlByName(retString2, "fullway:keywords");
															String token2 = HtmlUtils.getMetaFromHtmlByName(retString2, "fullway:token");
															//解密
															FullwayEncrypter encrypter2 = new FullwayEncrypter();
															String json2 = encrypter2.decode(content2, token2);
															Log.d("sub", "getInspectionReportDetail=" + json2);
															InspectionReportDetailBean detailBean = null;
															InspectionReportDetail2Bean detail2Bean = null;
															// The detail JSON comes in two shapes: the first
															// holds a list of indicator items, and if parsing it
															// throws, the second, holding a single item object,
															// is tried.
															try {
																detailBean = JsonUtils.jsonToBean(json2, InspectionReportDetailBean.class);
															} catch (Exception e) {
																e.printStackTrace();
																detail2Bean = JsonUtils.jsonToBean(json2, InspectionReportDetail2Bean.class);
															}
															//数据赋值
															List<InspectionReportDetailBean.ResultBean.ZbBean> listOrder = new ArrayList<>();
															// A single-object result is copied field by field
															// into the list item type so one adapter can draw
															// both shapes; any failure here leaves listOrder
															// empty, and that empty list is still cached.
															try {
																if (detailBean != null) {
																	listOrder.addAll(detailBean.getResult().get(0).getZb());
																} else {
																	InspectionReportDetailBean.ResultBean.ZbBean zbBean = new InspectionReportDetailBean.ResultBean.ZbBean();
																	InspectionReportDetail2Bean.ResultBean.ZbBean zb = detail2Bean.getResult().get(0).getZb();
																	zbBean.setBgrq(zb.getBgrq());
																	zbBean.setCkz(zb.getCkz());
																	zbBean.setJczbjg(zb.getJczbjg());
																	zbBean.setJczbmc(zb.getJczbmc());
																	zbBean.setJldw(zb.getJldw());
																	zbBean.setYcts(zb.getYcts());
																	listOrder.add(zbBean);
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
															Log.d("sub", "listOrder.size()=" + listOrder.size());

															// Storing the list makes later rebinds take the
															// cached branch above instead of requesting again.
															jcbgList.put(bean.getWdid() + bean.getCreateTime(), listOrder);
															//数据赋值
															CommonAdapter<InspectionReportDetailBean.ResultBean.ZbBean> resultAdapter =
																	new CommonAdapter<InspectionReportDetailBean.ResultBean.ZbBean>(ctx, listOrder, R.layout.item_inspection_result) {
																		@Override
																		public void convert(ViewHolder holder, InspectionReportDetailBean.ResultBean.ZbBean zb) {
																			View v = holder.getConvertView();
																			TextView tv_name = v.findViewById(R.id.tv_name);
																			TextView tv_result = v.findViewById(R.id.tv_result);
																			TextView tv_range = v.findViewById(R.id.tv_range);

																			tv_name.setText(zb.getJczbmc());
																			tv_result.setText(zb.getJczbjg());
																			tv_range.setText(zb.getCkz());
																		}
																	};
															// Sets the adapter on the row view captured at click
															// time, then refreshes the outer report list so the
															// row is rebound from the cache even if that view
															// was recycled.
															resultList.setAdapter(resultAdapter);
															notifyDataSetChanged();
														} catch (Exception e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onError(int type2) {
														// On failure the key stays mapped to null, so after
														// the refresh the row shows an open section with no
														// results.
														notifyDataSetChanged();
													}
												});
											}
										});
									}
								}
							};
					inspectionList.setAdapter(inspectionAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int type) {

			}
		});

		//就诊列表
		InterfaceMethodManager.getMedicalRecordList(new NetCallBack() {
			@Override
			public void processMessage(int type, String retString) {
				try {
					String content = HtmlUtils.getMetaFromHtmlByName(retString, "fullway:keywords");
					String token = HtmlUtils.getMetaFromHtmlByName(retString, "fullway:token");
					//解密
					FullwayEncrypter encrypter = new FullwayEncrypter();
					String json = encrypter.decode(content, token);
					Log.d("sub", "getMedicalRecordList=" + json);
					MedicalRecordBean medicalRecordList = JsonUtils.jsonToBean(json, MedicalRecordBean.class);
					if (medicalRecordList == null) {
						return;
					}
					if (medicalRecordList.getResult() == null) {
						return;
					}
					// Like the report map, reloading the visit list collapses all open diagnoses.
					zdjgList.clear();
					//数据赋值
					CommonAdapter<MedicalRecordBean.ResultBean> visitingAdapter =
							new CommonAdapter<MedicalRecordBean.ResultBean>(ctx, medicalRecordList.getResult(), R.layout.item_visiting_rceord) {
								@Override
								public void convert(ViewHolder holder, MedicalRecordBean.ResultBean bean) {
									if (bean != null) {
										View view = holder.getConvertView();
										TextView tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
										TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
										TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
										TextView tv_depart = (TextView) view.findViewById(R.id.tv_departments);

										TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
										LinearLayout diagnose_ll = holder.getView(R.id.diagnose_ll);
										TextView tv_diagnose = (TextView) view.findViewById(R.id.tv_diagnose);
										boolean flag = false;
										for (String key : zdjgList.keySet()) {
											if (key.equals(bean.getWdid())) {
												flag = true;
											}
										}
										if (flag) {
											diagnose_ll.setVisibility(View.VISIBLE);
											if (zdjgList.get(bean.getWdid()) != null) {
												// The value is a String because the detail callback
												// only ever stores the joined text here.
												tv_diagnose.setText((String) zdjgList.get(bean.getWdid()));
											}
										} else {
											diagnose_ll.setVisibility(View.GONE);
										}
										tv_more.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												// Reset to null before the request, so each click
												// fetches again and the row opens at once on the
												// next rebind.
												zdjgList.put(bean.getWdid(), null);
												//就诊详情
												InterfaceMethodManager.getMedicalRecordDetail(bean.getWdid(), new NetCallBack() {
													@Override
													public void processMessage(int type2, String retString2) {
														try {
															//加密串
															String content2 = HtmlUtils.getMetaFromHtmlByName(retString2, "fullway:keywords");
															String token2 = HtmlUtils.getMetaFromHtmlByName(retString2, "fullway:token");
															//解密
															FullwayEncrypter encrypter2 = new FullwayEncrypter();
															String json2 = encrypter2.decode(content2, token2);
															Log.d("sub", "getMedicalRecordDetail=" + json2);
															HealthRecordDetailBean detailBean = JsonUtils.jsonToBean(json2, HealthRecordDetailBean.class);
															//数据赋值
															String text = "";
															// With several results each is followed by a
															// newline, so entries a and b give "a\nb\n"; a
															// single result is used as is, and no results leave
															// the empty string.
															if (detailBean.getResult().size() > 0) {
																if (detailBean.getResult().size() > 1) {
																	for (HealthRecordDetailBean.ResultBean b : detailBean.getResult()) {
																		text += b.getJzzdsm() + "\n";
																	}
																} else {
																	text = detailBean.getResult().get(0).getJzzdsm();
																}
															}
															zdjgList.put(bean.getWdid(), text);
															// Writes into the view captured at click time; the
															// following refresh rebinds from the map so the
															// correct row shows the text.
															tv_diagnose.setText(text);
															notifyDataSetChanged();
														} catch (Exception e) {
															e.printStackTrace();
														}
													}

													@Override
													public void onError(int type2) {
														notifyDataSetChanged();
													}
												});
											}
										});

										try {
											tv_date.setText(bean.getJzrq().split("T")[0]);
										} catch (Exception e) {
											e.printStackTrace();
										}
										tv_type.setText(bean.getJzlx());
										// Visits whose type equals 急诊 (emergency) get red text
										// with the second border drawable; every other type gets
										// deep sky blue with the first.
										if (bean.getJzlx().equals("急诊")) {
											tv_type.setTextColor(getResources().getColor(R.color.text_red));
											tv_type.setBackground(getResources().getDrawable(R.drawable.border_hosp2));
										} else {
											tv_type.setTextColor(getResources().getColor(R.color.deepskyblue));
											tv_type.setBackground(getResources().getDrawable(R.drawable.border_hosp));
										}
										tv_hospital.setText(bean.getYymc());
										// As with the report label, the three-character prefix is
										// the part the span greys.
										SpannableStringBuilder spannable = new SpannableStringBuilder("科室：" + bean.getJzksmc());
										ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_aa));
										spannable.setSpan(span, 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
										tv_depart.setText(spannable);
									}
								}
							};
					visitingList.setAdapter(visitingAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int type) {

			}
		});

		//用药列表
		InterfaceMethodManager.getHealthDrugList(new NetCallBack() {
			@Override
			public void processMessage(int type, String retString) {
				try {
					String content = HtmlUtils.getMetaFromHtmlByName(retString, "fullway:keywords");
					String token = HtmlUtils.getMetaFromHtmlByName(retString, "fullway:token");
					//解密
					FullwayEncrypter encrypter = new FullwayEncrypter();
					String json = encrypter.decode(content, token);
					Log.d("sub", "getHealthDrugList=" + json);

					HealthDrugBean healthDrugBean = JsonUtils.jsonToBean(json, HealthDrugBean.class);
					if (healthDrugBean == null) {
						return;
					}
					if (healthDrugBean.getResult() == null) {
						return;
					}

					// 按医院和开方时间合并相邻的药品
					List<HealthDrugResult> resultList = new ArrayList<>();
					HealthDrugResult drugResult = new HealthDrugResult();
					for (int i = 0; i < healthDrugBean.getResult().size(); i++) {
						// A new HealthDrugResult has no name yet, which marks the first iteration;
						// that first group is added to the list immediately and filled in place
						// afterwards.
						if (drugResult.getName() == null) {
							drugResult.setName(healthDrugBean.getResult().get(i).getYymc());
							drugResult.setTime(healthDrugBean.getResult().get(i).getKfsj());
							drugResult.getDrugnames().add(healthDrugBean.getResult().get(i).getXmmc());
							resultList.add(drugResult);
						} else if (drugResult.getName().equals(healthDrugBean.getResult().get(i).getYymc())
								&& drugResult.getTime().equals(healthDrugBean.getResult().get(i).getKfsj())) {
							drugResult.getDrugnames().add(healthDrugBean.getResult().get(i).getXmmc());
						} else {
							drugResult = new HealthDrugResult();
							drugResult.setName(healthDrugBean.getResult().get(i).getYymc());
							drugResult.setTime(healthDrugBean.getResult().get(i).getKfsj());
							drugResult.getDrugnames().add(healthDrugBean.getResult().get(i).getXmmc());
							resultList.add(drugResult);

						}
					}

					//数据赋值
					CommonAdapter<HealthDrugResult> medicationAdapter =
							new CommonAdapter<HealthDrugResult>(ctx, resultList, R.layout.item_medication_list) {
								@Override
								public void convert(ViewHolder holder, HealthDrugResult bean) {
									if (bean != null) {
										View view = holder.getConvertView();
										TextView tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
										TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
										MyListView ll_drug = (MyListView) view.findViewById(R.id.ll_drug);
										tv_hospital.setText(bean.getName());
										try {
											tv_date.setText(bean.getTime().split("T")[0]);
										} catch (Exception e) {
											e.printStackTrace();
										}

										// Shows one line per drug name through ArrayAdapter, which
										// needs the item_drugs layout to be a single TextView.
										ArrayAdapter<String> drugsAdapter = new ArrayAdapter<String>(ctx, R.layout.item_drugs, bean.getDrugnames());
										ll_drug.setAdapter(drugsAdapter);
									}
								}
							};
					medicationList.setAdapter(medicationAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int type) {

			}
		});
	}

	/**
	 * Logs text in chunks of at most length characters, recursing on the remainder; for a text of
	 * 10 characters and length 4 it logs 4, then 4, then 2. length must be positive, since with
	 * zero the remainder never shrinks.
	 */
	public static void showLogCompletion(String log, int length) {
		if (log.length() > length) {
			Log.d("HealthDrug", "" + log.substring(0, length));
			if (log.length() - length > length) {
				showLogCompletion(log.substring(length, log.length()), length);
			} else {
				Log.d("HealthDrug", "" + log.substring(length, log.length()));
			}
		} else {
			Log.d("HealthDrug", "" + log);
		}
	}

	/**
	 * Writes to the static tip view, so getView must have run first.
	 */
	public void setTips(String text) {
		tv_tip.setText(text);
	}

	/**
	 * Reads the stored person JSON with an empty default and stops on null, empty or the literal
	 * text null; age comes from the birth date taken from the ID number, and the photo is loaded
	 * from the value returned by the host application's get_me.
	 */
	public void setName() {
		String info = "";
		String oldmenInfo = SdkPreferenceUtil.getInstance().getString("oldmenInfo", info);
		if (oldmenInfo == null || oldmenInfo.equals("") || oldmenInfo.equals("null")) {
			return;
		}
		PeopleInfoApp peopleInfo = JsonUtils.jsonToBean(oldmenInfo, PeopleInfoApp.class);
		int age = IdcardUtils.getAgeByBirthDay(IdcardUtils.getBirthByIdCard(peopleInfo.getPpl_IDnumber()));
		tv_info_name.setText("" + peopleInfo.getPpl_name());
		tv_info_age.setText(age + "岁");
		HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(img_info_icon, SdkInterfaceManager.getHostApplicationItf().get_me());
	}

	/**
	 * Shows the value after a fixed BMI> prefix, so 24 is displayed as BMI>24.
	 */
	public void setBMI(int bmi) {
		tv_info_bmi.setText("BMI>" + bmi);
	}
}

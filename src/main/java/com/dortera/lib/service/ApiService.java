/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method issues a POST and returns
 * an RxJava Observable of the parsed bean. Every path is an absolute URL, so it overrides any base
 * URL set on the Retrofit instance. Parameters go either into the query string through @Query or
 * into a form body through @Field, and the form body needs @FormUrlEncoded.
 */
package com.dortera.lib.service;

import com.dortera.cyjmpt.kuozhan.model.bean.AllPhoneMesBean;
import com.dortera.cyjmpt.kuozhan.model.bean.BannerBean;
import com.dortera.cyjmpt.kuozhan.model.bean.BrandMessageForAppBean;
import com.dortera.cyjmpt.kuozhan.model.bean.BrandSearchBean;
import com.dortera.cyjmpt.kuozhan.model.bean.DiQuBean;
import com.dortera.cyjmpt.kuozhan.model.bean.FeedBean;
import com.dortera.cyjmpt.kuozhan.model.bean.HangYeBean;
import com.dortera.cyjmpt.kuozhan.model.bean.LoginMesBean;
import com.dortera.cyjmpt.kuozhan.model.bean.MemberInfoBean;
import com.dortera.cyjmpt.kuozhan.model.bean.MessageInfoBean;
import com.dortera.cyjmpt.kuozhan.model.bean.RetrievalConditionBean;
import com.dortera.cyjmpt.kuozhan.model.bean.ShowBrandBean;
import com.dortera.cyjmpt.kuozhan.model.bean.StrictBrandSearchBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit generates the implementation. With the RxJava call adapter, the request is made when
 * the returned Observable is subscribed.
 */
public interface ApiService {

    /**
     * Takes no parameters. The POST is sent with an empty body, and the result is read as
     * FeedBean.
     */
    @POST("https://www.api-host.example/qidong.jsp")
    Observable<FeedBean> getStartInfo();

    /**
     * Same shape as getStartInfo, but sent to a separate endpoint. It also yields FeedBean.
     */
    @POST("https://www.api-host.example/yyb_qidong.jsp")
    Observable<FeedBean> getYybStartInfo();

    //反馈意见
    @POST("https://www.api-host.example/fankui.jsp")
    Observable<FeedBean> setFeedInfo();

    //获取地区
    @POST("https://www.api-host.example/seekIPZone.do")
    Observable<DiQuBean> getUpdataSeekIpZone();

    //用户补充姓名地区
    @FormUrlEncoded
    @POST("https://www.api-host.example/submitMemberProperty.do")
    Observable<AllPhoneMesBean> getUpdataUserProperty(@Field("m_name") String mname, @Field("m_zone") String zone);

    //获取行业
    @POST("https://www.api-host.example/getIndustryInfoForApp.do")
    Observable<HangYeBean> getUpdataIndustryInfo();

    //保存用户预算
    @POST("https://www.api-host.example/submitMemberMoney.do")
    Observable<AllPhoneMesBean> getUpdataMoney(@Query("money") String money);

    //保存用户行业
    @POST("https://www.api-host.example/submitMemberIndustry.do")
    Observable<AllPhoneMesBean> getUpdataIndustry(@Query("industry") String industry);


    //获取全部消息
    @POST("https://www.api-host.example/getBrandMessageForApp.do")
    Observable<BrandMessageForAppBean> getUpdataBrandMessage(@Query("deviceId") String deviceId);

    //获取更多信息
    @POST("https://www.api-host.example/getMessageInfo.do")
    Observable<MessageInfoBean> getUpdataMessageInfo(@Query("mid") long mid);

    /**
     * Adds a fixed form Content-type header with GBK charset. group_orgin is still sent as a URL
     * query parameter, not in the body.
     */
    @Headers("Content-type:application/x-www-form-urlencoded;charset=GBK")
    @POST("https://www.api-host.example/searchAds.do")
    Observable<BannerBean> getBannerPic(@Query("group_orgin") int groupOrgin);

    /**
     * Sends all six values as form fields. The int p is a primitive, so it is always sent and
     * cannot be omitted with null.
     */
    @FormUrlEncoded
    @POST("https://www.api-host.example/searchBrand.do")
    Observable<BrandSearchBean> getBrandSearch(@Field("b") String b, @Field("s") String s,
                                               @Field("m") String m, @Field("k") String k,
                                               @Field("p") int p, @Field("O") String O);

    /**
     * Sends its arguments in the query string rather than a form body, unlike getBrandSearch.
     */
    @POST("https://www.api-host.example/searchYXBrand.do")
    Observable<StrictBrandSearchBean> getYanBrandSearch(@Query("b") String b,
                                                        @Query("m") String m,
                                                        @Query("k") String k,
                                                        @Query("p") int p);

    /**
     * The int bid is always appended as the bid query parameter.
     */
    @POST("https://www.api-host.example/showBrand.do")
    Observable<ShowBrandBean> getShowBrand(@Query("bid") int bid);

    //查询条件/行业
    @POST("https://www.api-host.example/searchConditon.do")
    Observable<RetrievalConditionBean> getRetrievalCondition(@Query("managetype") String tag);

    //查询条件/次级行业
    @POST("https://www.api-host.example/searchConditon.do")
    Observable<RetrievalConditionBean> getRetrievalCondition(@Query("managetype") String tag, @Query("fid") String fid);

    //获取验证码
    @POST("https://www.api-host.example/sendMsgForMb.do")
    Observable<AllPhoneMesBean> getPhoneMes(@Query("mb") String phone, @Query("deviceId") String deviceId,
                                            @Query("marketOrgin") String marketOrgin);

    //验证验证码登陆
    @POST("https://www.api-host.example/memberLoginApp.do")
    Observable<LoginMesBean> getLoginRe(@Query("mb") String phone, @Query("verifyCode") String verifyCode,
                                        @Query("marketOrgin") String marketOrgin, @Query("deviceId") String deviceId);

    /**
     * Takes no arguments. The response is parsed as MemberInfoBean.
     */
    @POST("https://www.api-host.example/getMemberInfo.do")
    Observable<MemberInfoBean> getUpdataMemberInfo();

    //给品牌留言
    @FormUrlEncoded
    @POST("https://www.api-host.example/leavMsgForBrand.do")
    Observable<AllPhoneMesBean> getUserAvmsgforBrand(@Field("isNeedCertCode") String isNeedCertCode, @Field("m_name") String mname, @Field("bid") int bid,
                                                     @Field("m_content") String mcontent, @Field("m_mb") String mmb, @Field("marketOrgin") String marketOrgin,
                                                     @Field("deviceId") String deviceId);

    //不指定品牌留言
    @FormUrlEncoded
    @POST("https://www.api-host.example/leavMsgNoBrand.do")
    Observable<AllPhoneMesBean> getUserAvmsgforBrand2(@Field("isNeedCertCode") String isNeedCertCode, @Field("m_name") String mname,@Field("m_content") String mcontent,
                                                      @Field("m_mb") String mmb, @Field("industryId") String industryId, @Field("cost") String cost,
                                                      @Field("zone") String mcontent1, @Field("marketOrgin") String marketOrgin,
                                                      @Field("deviceId") String deviceId);
}

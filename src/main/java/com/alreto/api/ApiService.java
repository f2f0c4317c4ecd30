package com.alreto.api;

import com.alreto.ui.model2.BaseResult;
import com.alreto.ui.model2.CategoryListResponse;
import com.alreto.ui.model2.CategoryResponse;
import com.alreto.ui.model2.ClaimRewardResponse;
import com.alreto.ui.model2.ConfigResponse;
import com.alreto.ui.model2.CouponResponse;
import com.alreto.ui.model2.HomeResponse;
import com.alreto.ui.model2.ItemListResponse;
import com.alreto.ui.model2.LevelResponse;
import com.alreto.ui.model2.LoginResponse;
import com.alreto.ui.model2.BindPhoneResponse;
import com.alreto.ui.model2.OrderListResponse;
import com.alreto.ui.model2.OrderDetailResponse;
import com.alreto.ui.model2.PosterResponse;
import com.alreto.ui.model2.ProductSearchResponse;
import com.alreto.ui.model2.ShareResponse;
import com.alreto.ui.model2.SimpleResult;
import com.alreto.ui.model2.TaobaoCodeResponse;
import com.alreto.ui.model2.TextResponse;
import com.alreto.ui.model2.UserInfoResponse;
import com.alreto.ui.model2.PhoneLoginResponse;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 后台接口 (base url 见 ApiClient)
 */
public interface ApiService {

    // ---------- 用户 ----------

    // 发送短信验证码
    @FormUrlEncoded
    @POST("user/sms_code")
    Observable<SimpleResult> sendSmsCode(@Field("mobile") String mobile);

    // 手机号+验证码登录 {field, value, code}
    @FormUrlEncoded
    @POST("user/login")
    Observable<PhoneLoginResponse> login(@FieldMap Map<String, String> params);

    // 修改手机号 {field, value, code}
    @FormUrlEncoded
    @POST("user/update_field")
    Observable<BindPhoneResponse> updateUserField(@FieldMap Map<String, String> params);

    // 微信登录 {field=wx_token, value, nick_name}
    @FormUrlEncoded
    @POST("user/wx_login")
    Observable<LoginResponse> updateUserInfo(@FieldMap Map<String, String> params);

    // 微信用户绑定手机号 {wx_token, nick_name, logo, field, value, code}
    @FormUrlEncoded
    @POST("user/bind_mobile")
    Observable<BindPhoneResponse> bindPhone(@FieldMap Map<String, String> params);

    // 校验邀请码
    @FormUrlEncoded
    @POST("user/invite_code")
    Observable<SimpleResult> submitInviteCode(@Field("code") String code);

    // 上传头像 {id, photo, description}
    @Multipart
    @POST("user/avatar")
    Observable<ResponseBody> uploadImage(@Part("id") RequestBody id, @Part MultipartBody.Part photo,
                                         @Part("description") RequestBody description);

    // 淘宝授权信息
    @FormUrlEncoded
    @POST("user/taobao_auth")
    Observable<BaseResult> uploadUserInfo(@FieldMap Map<String, String> params);

    // 个人中心
    @GET("user/info")
    Observable<UserInfoResponse> getUserInfo(@Query("token") String token);

    // 我的粉丝 {token, type, page, by_count}
    @GET("user/fans")
    Observable<LevelResponse> getFans(@QueryMap Map<String, Object> params);

    // 足迹 {token, page}
    @GET("user/footprints")
    Observable<ItemListResponse> getFootprints(@QueryMap Map<String, Object> params);

    // ---------- 订单 / 红包 ----------

    // 订单列表 {token, page, tk_status}
    @GET("order/list")
    Observable<OrderListResponse> getOrders(@QueryMap Map<String, Object> params);

    // 订单红包 {token, order_id}
    @GET("order/detail")
    Observable<OrderDetailResponse> getOrderDetail(@QueryMap Map<String, Object> params);

    // 领红包 {token, order_id, hb_id, pz_id}
    @FormUrlEncoded
    @POST("order/claim_hongbao")
    Observable<ClaimRewardResponse> claimReward(@FieldMap Map<String, Object> params);

    // ---------- 首页 ----------

    @GET("config/app")
    Observable<ConfigResponse> getConfig();

    /**
     * Takes no parameters and parses into the same ConfigResponse type as getConfig, so both share
     * one model even though they call different paths.
     */
    @GET("config/home")
    Observable<ConfigResponse> getHomeConfig();

    // 首页推荐 {page}
    @GET("goods/home")
    Observable<HomeResponse> getHomeGoods(@QueryMap Map<String, Object> params);

    // ---------- 分类 / 商品列表 ----------

    // 分类树
    @GET("category/tree")
    Observable<CategoryResponse> getCategories();

    // 子分类
    @GET("category/children")
    Observable<CategoryListResponse> getCategories(@Query("id") int id);

    // 分类商品 {mcid, page, 排序}
    @GET("goods/category")
    Observable<HomeResponse> getCategoryGoods(@QueryMap Map<String, Object> params);

    // 分类商品 {mcid, page, 排序}
    @GET("goods/list")
    Observable<HomeResponse> getGoods(@QueryMap Map<String, Object> params);

    // 搜索 {kiss, page, 排序, byMama, has_coupon}
    @GET("goods/search")
    Observable<HomeResponse> getProductList(@QueryMap Map<String, Object> params);

    // ---------- 商品详情 / 券 ----------

    // 商品详情 {num_iid, is_ysd, token}
    @GET("goods/detail")
    Observable<CouponResponse> getGoodsDetail(@QueryMap Map<String, Object> params);

    // 领券链接 {num_iid, activity_id, token, pic_url}
    @FormUrlEncoded
    @POST("goods/coupon_url")
    Observable<TextResponse> collectActivity(@FieldMap Map<String, Object> params);

    // 淘口令 {token, num_iid}
    @GET("goods/tkl")
    Observable<TaobaoCodeResponse> getTaobaoCode(@QueryMap Map<String, Object> params);

    // ---------- 分享 ----------

    // 邀请海报
    @GET("share/invite")
    Observable<ShareResponse> getShareInfo(@Query("token") String token);

    // 网页分享 {token, type}
    @GET("share/poster")
    Observable<PosterResponse> getShareInfo(@QueryMap Map<String, Object> params);

    // ---------- 频道导航 {nav} ----------

    @GET("nav/categories")
    Observable<ProductSearchResponse> getNavCategories(@QueryMap Map<String, Object> params);

    /**
     * Like the other nav and channel calls, every map entry goes out as a query parameter.
     * Retrofit turns each value into text with toString() and rejects a null key or value with an
     * exception before sending, so leave out absent parameters instead of putting null.
     */
    @GET("nav/items")
    Observable<ProductSearchResponse> getNavItems(@QueryMap Map<String, Object> params);

    /**
     * Same response type as nav/categories and nav/items. The caller can only tell the results
     * apart by which method it called, not by the model class.
     */
    @GET("nav/popular")
    Observable<ProductSearchResponse> getPopularCategories(@QueryMap Map<String, Object> params);

    /**
     * The method name does not follow the path: getCategoryNav requests nav/seckill. Callers of
     * the seckill channel (searchQqGroupList) get their nav values from here.
     */
    @GET("nav/seckill")
    Observable<ProductSearchResponse> getCategoryNav(@QueryMap Map<String, Object> params);

    // ---------- 频道商品 {导航参数, page} ----------

    // 超级秒杀 (+ nav, ms_index)
    @GET("channel/seckill")
    Observable<ProductSearchResponse> searchQqGroupList(@QueryMap Map<String, Object> params);

    // 品牌
    @GET("channel/brand")
    Observable<ProductSearchResponse> searchByStarPp(@QueryMap Map<String, Object> params);

    // 人气榜
    @GET("channel/hot")
    Observable<ProductSearchResponse> searchByVolumeHour(@QueryMap Map<String, Object> params);

    // 海淘
    @GET("channel/overseas")
    Observable<ProductSearchResponse> searchOverseasBySales(@QueryMap Map<String, Object> params);

    // 淘抢购 / 聚划算 (isjhs | istqg | jhs_tqg, shouqing)
    @GET("channel/jhs_tqg")
    Observable<ProductSearchResponse> searchItemsSimple(@QueryMap Map<String, Object> params);

    // 今日上新
    @GET("channel/today_new")
    Observable<ProductSearchResponse> searchByDefaultOrder(@QueryMap Map<String, Object> params);

    // 超级省
    @GET("channel/commission")
    Observable<ProductSearchResponse> searchByCommission(@QueryMap Map<String, Object> params);

    // 9.9包邮
    @GET("channel/pinkage")
    Observable<ProductSearchResponse> searchItemsPlain(@QueryMap Map<String, Object> params);
}

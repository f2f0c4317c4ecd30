package com.alreto.stub;

import com.alreto.stub.ShopData.Category;
import com.alreto.stub.ShopData.Footprint;
import com.alreto.stub.ShopData.Nav;
import com.alreto.stub.ShopData.Order;
import com.alreto.stub.ShopData.Product;
import com.alreto.stub.ShopData.RedPacket;
import com.alreto.stub.ShopData.Session;
import com.alreto.stub.ShopData.Shop;
import com.alreto.stub.ShopData.Sms;
import com.alreto.stub.ShopData.User;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 代替: 商城后台 (http://api.shop.example/) 的接口逻辑, 路径与 com.alreto.api.ApiService 一一对应。
 * 返回 Map (由 StubServer 转成 JSON)、String (原样文本) 或 null (404)。
 * JSON 键与 ui.model2 的 @SerializedName 相同。
 */
public class ShopApi {

    static final int PAGE_SIZE = 10;
    static final long SMS_TTL = 5 * 60 * 1000L;
    // 排序参数: 键 = 字段, 值 = asc / desc
    static final String[] SORT_KEYS = {"volume", "coupon_price", "commission", "quan", "price", "sell_volume"};

    private final ShopData d;
    private final SecureRandom random = new SecureRandom();

    ShopApi(ShopData d) {
        this.d = d;
    }

    Object handle(String path, Map<String, String> p) {
        switch (path) {
            case "user/sms_code": return smsCode(p);
            case "user/login": return login(p);
            case "user/update_field": return updateField(p);
            case "user/wx_login": return wxLogin(p);
            case "user/bind_mobile": return bindMobile(p);
            case "user/invite_code": return inviteCode(p);
            case "user/avatar": return avatar(p);
            case "user/taobao_auth": return taobaoAuth(p);
            case "user/info": return userInfo(p);
            case "user/fans": return fans(p);
            case "user/footprints": return footprints(p);
            case "order/list": return orderList(p);
            case "order/detail": return orderDetail(p);
            case "order/claim_hongbao": return claimHongbao(p);
            case "config/app":
            case "config/home": return config();
            case "goods/home": return goods(page(d.products, p), null);
            case "category/tree": return categoryTree();
            case "category/children": return categoryChildren(i(p, "id", 0));
            case "goods/category":
            case "goods/list": return goods(page(sort(filter(d.products, p), p), p), null);
            case "goods/search": return search(p);
            case "goods/detail": return detail(p);
            case "goods/coupon_url": return couponUrl(p);
            case "goods/tkl": return tkl(p);
            case "share/invite": return shareInvite(p);
            case "share/poster": return sharePoster(p);
            case "nav/categories":
            case "nav/items":
            case "nav/popular":
            case "nav/seckill": return nav(i(p, "nav", 0));
            case "channel/seckill":
            case "channel/brand":
            case "channel/hot":
            case "channel/overseas":
            case "channel/jhs_tqg":
            case "channel/today_new":
            case "channel/commission":
            case "channel/pinkage": return channel(path.substring("channel/".length()), p);
            default: return null;
        }
    }

    // ---------------- 用户 ----------------

    private Object smsCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return fail("手机号格式错误");
        }
        Sms sms = new Sms();
        sms.code = String.format(Locale.US, "%04d", random.nextInt(10000));
        sms.expires = System.currentTimeMillis() + SMS_TTL;
        d.smsCodes.put(mobile, sms);
        System.out.println("[stub] sms " + mobile + " -> " + sms.code);
        return ok("验证码已发送", 0);
    }

    /** 校验并用掉验证码 */
    private boolean checkCode(String mobile, String code) {
        Sms sms = mobile == null ? null : d.smsCodes.get(mobile);
        if (sms == null || code == null || !sms.code.equals(code) || sms.expires < System.currentTimeMillis()) {
            return false;
        }
        d.smsCodes.remove(mobile);
        return true;
    }

    private User userByMobile(String mobile) {
        for (User u : d.users) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private User register(String mobile) {
        User u = new User();
        for (User o : d.users) {
            u.id = Math.max(u.id, o.id);
        }
        u.id++;
        u.mobile = mobile;
        u.nickName = "用户" + mobile.substring(mobile.length() - 4);
        u.logo = d.config.defaultLogo;
        u.inviteCode = String.format(Locale.US, "U%05d", u.id);
        u.level = 1;
        u.regTime = LocalDateTime.now().format(ShopData.TIME);
        u.isDownApp = "已下载";
        u.pid = "mm_0_0_" + u.id;
        u.money = "0.00";
        u.allMoney = "0.00";
        d.users.add(u);
        return u;
    }

    private String issueToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        d.tokens.put(sb.toString(), u.id);
        u.loginTime = System.currentTimeMillis() / 1000;
        return sb.toString();
    }

    /** 手机号 + 验证码登录 (没有账号就注册) */
    private User mobileLogin(Map<String, String> p) {
        String mobile = p.get("value");
        if (!"mobile".equals(p.get("field")) || !checkCode(mobile, p.get("code"))) {
            return null;
        }
        User u = userByMobile(mobile);
        return u != null ? u : register(mobile);
    }

    private Object login(Map<String, String> p) {
        User u = mobileLogin(p);
        if (u == null) {
            return fail("验证码错误");
        }
        Map<String, Object> r = ok("登录成功", map("uid", u.id));
        r.put("token", issueToken(u));
        return r;
    }

    private Object updateField(Map<String, String> p) {
        User u = mobileLogin(p);
        if (u == null) {
            return fail("验证码错误");
        }
        Map<String, Object> r = ok("修改成功", map("city", city(u)));
        r.put("token", issueToken(u));
        return r;
    }

    private String city(User u) {
        return u.city != null ? u.city : d.config.defaultCity;
    }

    private Object wxLogin(Map<String, String> p) {
        String wx = p.get("value");
        User found = null;
        for (User u : d.users) {
            if (wx != null && wx.equals(u.wxToken)) {
                found = u;
            }
        }
        if (!"wx_token".equals(p.get("field")) || found == null || found.mobile == null) {
            Map<String, Object> r = fail("请先绑定手机号");
            r.put("bind_mobile", false);
            return r;
        }
        Map<String, Object> r = ok("登录成功", map("id", found.id));
        r.put("token", issueToken(found));
        r.put("bind_mobile", true);
        return r;
    }

    private Object bindMobile(Map<String, String> p) {
        User u = mobileLogin(p);
        if (u == null) {
            return fail("验证码错误");
        }
        // 把微信资料挂到这个手机号的账号上
        u.wxToken = p.get("wx_token");
        if (p.get("nick_name") != null) {
            u.nickName = p.get("nick_name");
        }
        if (p.get("logo") != null) {
            u.logo = p.get("logo");
        }
        Map<String, Object> r = ok("绑定成功", map("city", city(u)));
        r.put("token", issueToken(u));
        return r;
    }

    private Object inviteCode(Map<String, String> p) {
        for (User u : d.users) {
            if (u.inviteCode != null && u.inviteCode.equalsIgnoreCase(p.get("code"))) {
                return ok("邀请码有效", u.id);
            }
        }
        return fail("邀请码不存在");
    }

    private Object avatar(Map<String, String> p) {
        User u = d.user(i(p, "id", -1));
        return u != null ? map("status", 1, "msg", "上传成功") : fail("用户不存在");
    }

    private Object taobaoAuth(Map<String, String> p) {
        User u = d.byToken(p.get("token"));
        if (u == null) {
            return map("code", 401, "message", "未登录");
        }
        u.tbname = p.get("nick");
        return map("code", 200, "message", "授权成功");
    }

    private Object userInfo(Map<String, String> p) {
        User u = d.byToken(p.get("token"));
        if (u == null) {
            return fail("请先登录");
        }
        LocalDate today = LocalDate.now();
        int todayCount = 0;
        int monthCount = 0;
        double todayFee = 0;
        double monthFee = 0;
        double allow = 0;
        for (Order o : d.orders) {
            if (o.uid != u.id) {
                continue;
            }
            if (o.tkStatus == 3) {
                allow += o.pubSharePreFee;
            }
            if (o.tkStatus == 13) {
                continue;
            }
            LocalDate day = o.createTime.toLocalDate();
            if (day.equals(today)) {
                todayCount++;
                todayFee += o.pubSharePreFee;
            }
            if (day.getYear() == today.getYear() && day.getMonth() == today.getMonth()) {
                monthCount++;
                monthFee += o.pubSharePreFee;
            }
        }
        double hongbao = 0;
        for (Session s : d.sessions.values()) {
            for (RedPacket rp : s.list) {
                if (rp.status == 1 && rp.uid == u.id) {
                    hongbao += Double.parseDouble(rp.price);
                }
            }
        }
        Map<String, Object> user = map("id", u.id, "username", u.mobile, "nick_name", u.nickName, "mobile", u.mobile,
                "wx_token", u.wxToken, "pid", u.pid, "token", p.get("token"), "reg_time", epoch(u.regTime),
                "login_time", u.loginTime, "logo", u.logo, "tbname", u.tbname, "money", u.money,
                "all_money", u.allMoney, "level", u.level, "fans_num", direct(u.id).size(), "open_fans", 1);
        Map<String, Object> order = map("order_today_count", todayCount, "order_today_yugu", round(todayFee),
                "order_month_count", monthCount, "order_month_yugu", round(monthFee),
                "allow_price", round(allow), "hongbao_price", round(hongbao));
        return ok("ok", map("user", user, "order", order, "jie_sheng_money", round(allow + hongbao),
                "order_count_url", d.config.orderCountUrl + p.get("token"), "user_level", levelTxt(u.level)));
    }

    private static String levelTxt(int level) {
        return level >= 2 ? "高级会员" : "初级会员";
    }

    private List<User> direct(int uid) {
        List<User> list = new ArrayList<>();
        for (User u : d.users) {
            if (u.inviterId == uid && u.id != uid) {
                list.add(u);
            }
        }
        return list;
    }

    private Object fans(Map<String, String> p) {
        User me = d.byToken(p.get("token"));
        if (me == null) {
            return fail("请先登录");
        }
        int type = i(p, "type", 0);
        List<User> direct = direct(me.id);
        List<User> list = new ArrayList<>();
        if (type != 2) {
            list.addAll(direct);
        }
        if (type != 1) {
            for (User f : direct) {
                list.addAll(direct(f.id));
            }
        }
        int low = 0;
        int high = 0;
        for (User u : list) {
            if (u.level >= 2) {
                high++;
            } else {
                low++;
            }
        }
        if (i(p, "by_count", 0) == 1) {
            list.sort(Comparator.comparingInt((User u) -> direct(u.id).size()).reversed());
        } else {
            list.sort(Comparator.comparing((User u) -> u.regTime).reversed());
        }
        List<Object> rows = new ArrayList<>();
        for (User u : page(list, p)) {
            rows.add(map("id", u.id, "nick_name", u.nickName, "level", u.level, "reg_time", u.regTime.substring(0, 10),
                    "login_time", u.loginTime, "fans_num", direct(u.id).size(), "logo", u.logo,
                    "level_txt", levelTxt(u.level), "is_down_app", u.isDownApp));
        }
        return ok("ok", map("level_low", low, "level_height", high, "list", rows));
    }

    private void recordFootprint(User u, Product pr) {
        LocalDateTime now = LocalDateTime.now();
        // 同一天同一商品只留一条, 挪到最前
        d.footprints.removeIf(f -> f.uid == u.id && f.numIid.equals(pr.numIid)
                && f.time.toLocalDate().equals(now.toLocalDate()));
        Footprint f = new Footprint();
        f.uid = u.id;
        f.numIid = pr.numIid;
        f.time = now;
        d.footprints.add(f);
    }

    private Object footprints(Map<String, String> p) {
        User u = d.byToken(p.get("token"));
        if (u == null) {
            return fail("请先登录");
        }
        List<Footprint> mine = new ArrayList<>();
        for (Footprint f : d.footprints) {
            if (f.uid == u.id) {
                mine.add(f);
            }
        }
        mine.sort(Comparator.comparing((Footprint f) -> f.time).reversed());
        List<Object> groups = new ArrayList<>();
        String lastDate = null;
        List<Object> items = null;
        for (Footprint f : page(mine, p)) {
            String date = f.time.format(ShopData.DAY);
            if (!date.equals(lastDate)) {
                items = new ArrayList<>();
                groups.add(map("date", date, "items", items));
                lastDate = date;
            }
            Product pr = d.product(f.numIid);
            if (pr != null) {
                items.add(pick(entry(pr), "num_iid", "is_ysd", "pic_url", "title", "quantity", "coupon_price", "commission"));
            }
        }
        return ok("ok", groups);
    }

    // ---------------- 订单 / 红包 ----------------

    private static String statusTxt(int tkStatus) {
        return tkStatus == 3 ? "已结算" : tkStatus == 13 ? "已失效" : "已付款";
    }

    private Object orderList(Map<String, String> p) {
        User u = d.byToken(p.get("token"));
        if (u == null) {
            return fail("请先登录");
        }
        int status = i(p, "tk_status", 0);
        List<Order> list = new ArrayList<>();
        for (Order o : d.orders) {
            if (o.uid == u.id && (status == 0 || o.tkStatus == status)) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((Order o) -> o.createTime).thenComparingInt(o -> o.id).reversed());
        List<Object> items = new ArrayList<>();
        for (Order o : page(list, p)) {
            Product pr = d.product(o.numIid);
            String total = money(pr.couponPrice * o.itemNum);
            LocalDateTime earning = o.createTime.plusDays(1);
            items.add(map("id", o.id, "trade_id", o.tradeId, "uid", o.uid, "num_iid", o.numIid,
                    "item_title", pr.title, "pic_url", picUrl(pr), "item_num", o.itemNum,
                    "alipay_total_price", total, "pay_price", total, "pub_share_pre_fee", o.pubSharePreFee,
                    "commission", o.pubSharePreFee, "tk_status", o.tkStatus, "tk_status_txt", statusTxt(o.tkStatus),
                    "create_time", o.createTime.format(ShopData.TIME),
                    "earning_time", o.tkStatus == 3 && earning.isBefore(LocalDateTime.now()) ? earning.format(ShopData.TIME) : "",
                    "share_url", shareUrl(o, u), "is_fans", o.isFans, "hongbao", o.hongbao,
                    "hongbao_allow", o.hongbaoAllow && o.tkStatus != 13, "hongbao_rest", o.hongbaoRest));
        }
        return ok("ok", map("total", list.size(), "items", items));
    }

    private String shareUrl(Order o, User u) {
        return d.config.hongbaoUrl + (1000 + o.id) + "?code=" + u.inviteCode;
    }

    private Order myOrder(User u, Map<String, String> p) {
        Order o = d.order(i(p, "order_id", -1));
        return o != null && u != null && o.uid == u.id ? o : null;
    }

    private static Map<String, Object> packet(RedPacket rp) {
        return map("id", rp.id, "hb_id", rp.hbId, "price", rp.price, "status", rp.status, "uid", rp.uid,
                "logo", rp.logo, "nick_name", rp.nickName, "add_time", rp.addTime);
    }

    private Object orderDetail(Map<String, String> p) {
        User u = d.byToken(p.get("token"));
        Order o = myOrder(u, p);
        if (o == null) {
            return fail("订单不存在");
        }
        Session s = d.sessions.get(o.id);
        if (s == null) {
            s = d.newSession(o);
        }
        List<Object> list = new ArrayList<>();
        for (RedPacket rp : s.list) {
            list.add(packet(rp));
        }
        Map<String, Object> share = map("share_url", shareUrl(o, u), "title", d.share.title,
                "content", d.share.content, "logo", d.share.logo);
        Map<String, Object> r = ok("ok", map("hongbao", map("id", s.id), "list", list, "share", share));
        r.put("count", o.hongbaoRest);
        r.put("all_count", s.list.size());
        return r;
    }

    private Object claimHongbao(Map<String, String> p) {
        User u = d.byToken(p.get("token"));
        Order o = myOrder(u, p);
        Session s = o == null ? null : d.sessions.get(o.id);
        if (s == null || s.id != i(p, "hb_id", -1)) {
            return fail("红包不存在");
        }
        if (!o.hongbaoAllow || o.tkStatus == 13) {
            return fail("该订单不能领红包");
        }
        if (o.hongbaoRest <= 0) {
            return fail("红包已领完");
        }
        int pz = i(p, "pz_id", -1);
        if (pz < 0 || pz >= s.list.size()) {
            return fail("红包不存在");
        }
        RedPacket rp = s.list.get(pz);
        if (rp.status != 0) {
            return fail("已领取");
        }
        d.open(rp, u, LocalDateTime.now());
        o.hongbao++;
        o.hongbaoRest--;
        u.money = money(Double.parseDouble(u.money) + Double.parseDouble(rp.price));
        u.allMoney = money(Double.parseDouble(u.allMoney) + Double.parseDouble(rp.price));
        return map("status", 1, "msg", "领取成功 " + rp.price + "元");
    }

    // ---------------- 首页 / 分类 ----------------

    private Object config() {
        ShopData.Config c = d.config;
        List<Object> cate = new ArrayList<>();
        cate.add(map("id", c.homeTab.id, "name", c.homeTab.name, "icon", c.homeTab.icon));
        for (Category cat : d.categories) {
            if (cat.parentId == 0) {
                cate.add(map("id", cat.id, "name", cat.name, "icon", cat.icon));
            }
        }
        List<Object> banner = new ArrayList<>();
        for (ShopData.Banner b : c.banner) {
            banner.add(map("image_url", b.imageUrl, "link_url", b.linkUrl, "title", b.title));
        }
        List<Object> ads = new ArrayList<>();
        for (ShopData.Ad a : c.gongNengAd) {
            ads.add(map("src", a.src, "text", a.text));
        }
        List<Object> active = new ArrayList<>();
        for (ShopData.Ad a : c.active) {
            active.add(map("src", a.src));
        }
        List<Object> popu = new ArrayList<>();
        for (ShopData.Popup pp : c.popuList) {
            popu.add(map("logo", pp.logo));
        }
        return ok("ok", map("oss_host", c.ossHost, "cate", cate,
                "setting", map("banner", banner, "gong_neng_ad", ads, "active", active), "popu_list", popu));
    }

    private Object categoryTree() {
        List<Object> list = new ArrayList<>();
        for (Category c : d.categories) {
            if (c.parentId != 0) {
                continue;
            }
            List<Object> sun = new ArrayList<>();
            for (Category s : d.categories) {
                if (s.parentId == c.id) {
                    sun.add(map("id", s.id, "name", s.name, "icon", s.icon));
                }
            }
            list.add(map("name", c.name, "sun", sun));
        }
        return ok("ok", list);
    }

    private Object categoryChildren(int id) {
        List<Object> list = new ArrayList<>();
        Category self = d.category(id);
        if (self == null) {
            return ok("ok", list);
        }
        for (Category c : d.categories) {
            if (c.parentId == id) {
                list.add(map("id", c.id, "name", c.name, "icon", d.config.ossHost + c.icon));
            }
        }
        // 叶子分类: 返回自己, 页面至少有一个标签
        if (list.isEmpty()) {
            list.add(map("id", self.id, "name", self.name, "icon", d.config.ossHost + self.icon));
        }
        return ok("ok", list);
    }

    /** cid 为 0 或没有: 全部; 否则该分类及其子分类 */
    private boolean inCategory(Product pr, int cid) {
        if (cid == 0) {
            return true;
        }
        for (Category c = d.category(pr.cid); c != null; c = c.parentId == 0 ? null : d.category(c.parentId)) {
            if (c.id == cid) {
                return true;
            }
        }
        return false;
    }

    /** 通用过滤: mcid/cid 分类, brand 品牌, max_price 券后价上限 */
    private List<Product> filter(List<Product> all, Map<String, String> p) {
        int cid = i(p, "mcid", i(p, "cid", 0));
        String brand = p.get("brand");
        double max = p.containsKey("max_price") ? Double.parseDouble(p.get("max_price")) : Double.MAX_VALUE;
        List<Product> list = new ArrayList<>();
        for (Product pr : all) {
            if (inCategory(pr, cid) && (brand == null || brand.isEmpty() || brand.equals(pr.brand)) && pr.couponPrice <= max) {
                list.add(pr);
            }
        }
        return list;
    }

    private static double sortValue(Product pr, String key) {
        switch (key) {
            case "volume": return pr.volume;
            case "coupon_price": return pr.couponPrice;
            case "commission": return pr.commission;
            case "quan": return pr.quan;
            case "price": return Double.parseDouble(pr.price);
            default: return pr.sellVolume;
        }
    }

    /** 第一个值为 asc/desc 的排序参数生效 */
    private static List<Product> sort(List<Product> list, Map<String, String> p) {
        for (final String key : SORT_KEYS) {
            String order = p.get(key);
            if ("asc".equals(order) || "desc".equals(order)) {
                Comparator<Product> c = Comparator.comparingDouble(pr -> sortValue(pr, key));
                list.sort("desc".equals(order) ? c.reversed() : c);
                break;
            }
        }
        return list;
    }

    private Object search(Map<String, String> p) {
        String kiss = p.get("kiss");
        List<Product> list = new ArrayList<>();
        if (kiss != null && !kiss.trim().isEmpty()) {
            String k = kiss.trim().toLowerCase(Locale.ROOT);
            boolean coupon = i(p, "has_coupon", 0) == 1;
            boolean tmall = i(p, "byMama", 0) == 1;
            for (Product pr : d.products) {
                if (pr.title.toLowerCase(Locale.ROOT).contains(k) && (!coupon || pr.quan > 0)
                        && (!tmall || "B".equals(d.shop(pr.sellerId).shopType))) {
                    list.add(pr);
                }
            }
        }
        return goods(page(sort(list, p), p), i(p, "byMama", 0));
    }

    private Object goods(List<Product> list, Integer byMama) {
        List<Object> data = new ArrayList<>();
        for (Product pr : list) {
            data.add(entry(pr));
        }
        Map<String, Object> r = ok("ok", data);
        if (byMama != null) {
            r.put("by_mama", byMama);
        }
        return r;
    }

    // ---------------- 商品详情 / 券 ----------------

    private static String picUrl(Product pr) {
        return "http://img.shop.example/item/" + pr.numIid + ".jpg";
    }

    private static String couponClickUrl(Product pr) {
        return "https://uland.taobao.com/coupon/edetail?activityId=" + activityId(pr) + "&itemId=" + pr.numIid;
    }

    private static String activityId(Product pr) {
        return pr.quan > 0 ? "act" + pr.numIid : "";
    }

    /** HomeResponse.ProductEntry (也用于足迹) */
    private Map<String, Object> entry(Product pr) {
        return map("num_iid", pr.numIid, "is_ysd", pr.isYsd, "pic_url", picUrl(pr), "is_haiwai", pr.isHaiwai,
                "is_jhs", pr.isJhs, "is_tqg", pr.isTqg, "shop_type", d.shop(pr.sellerId).shopType,
                "title", pr.title, "volume", pr.volume, "quantity", pr.quan,
                "coupon_price", pr.couponPrice, "commission", pr.commission);
    }

    /** ProductSearchResponse.ProductItem */
    private Map<String, Object> item(Product pr) {
        return map("num_iid", pr.numIid, "is_ysd", pr.isYsd, "sell_volume", pr.sellVolume, "pic_url", picUrl(pr),
                "ishaiwai", pr.isHaiwai, "isjhs", pr.isJhs, "istqg", pr.isTqg,
                "shop_type", d.shop(pr.sellerId).shopType, "title", pr.title, "volume", pr.volume,
                "quan", pr.quan, "coupon_price", pr.couponPrice, "commission", pr.commission);
    }

    private Object detail(Map<String, String> p) {
        Product pr = d.product(p.get("num_iid"));
        if (pr == null) {
            return fail("商品不存在");
        }
        User u = d.byToken(p.get("token"));
        if (u != null) {
            recordFootprint(u, pr);
        }
        Shop shop = d.shop(pr.sellerId);
        Category top = d.category(pr.cid);
        while (top.parentId != 0) {
            top = d.category(top.parentId);
        }
        List<Object> similar = new ArrayList<>();
        for (Product o : d.products) {
            if (similar.size() < 6 && o != pr && inCategory(o, top.id)) {
                similar.add(pick(entry(o), "num_iid", "is_ysd", "pic_url", "quantity", "is_haiwai", "is_jhs",
                        "is_tqg", "shop_type", "title", "coupon_price", "commission"));
            }
        }
        String base = "http://img.shop.example/item/" + pr.numIid;
        List<Object> small = new ArrayList<>();
        small.add(picUrl(pr));
        small.add(base + "_2.jpg");
        List<Object> desc = new ArrayList<>();
        desc.add(map("url", base + "_d1.jpg", "width", "750", "height", "1000"));
        desc.add(map("url", base + "_d2.jpg", "width", "750", "height", "760"));
        LocalDate added = LocalDate.parse(pr.addedAt);
        // nick / provcity 是详情页标题上的海外 / 淘抢购标记 (0/1)
        Map<String, Object> data = map("num_iid", pr.numIid, "title", pr.title, "pic_url", picUrl(pr),
                "small_images", small, "nick", pr.isHaiwai, "volume", pr.volume, "provcity", pr.isTqg,
                "shop_type", shop.shopType, "price", pr.price, "coupon_amount", pr.quan,
                "coupon_start_time", added.format(ShopData.DAY), "coupon_end_time", LocalDate.now().plusDays(30).format(ShopData.DAY),
                "coupon_remain_count", pr.couponRemainCount, "coupon_price", pr.couponPrice, "commission", pr.commission,
                "coupon_click_url", couponClickUrl(pr), "logo", shop.logo, "seller_id", shop.sellerId, "shop_dsr", shop.shopDsr,
                "desc_score", shop.descScore, "service_score", shop.serviceScore, "ship_score", shop.shipScore,
                "similar_items", similar, "desc_images", desc);
        return ok("ok", data);
    }

    /** num_iid 不是数字时 (传来的是领券链接), 从中取出 itemId */
    private Product productOf(String numIid) {
        if (numIid != null && !numIid.matches("\\d+") && numIid.contains("itemId=")) {
            numIid = numIid.substring(numIid.indexOf("itemId=") + 7).split("&")[0];
        }
        return d.product(numIid);
    }

    private Object couponUrl(Map<String, String> p) {
        User u = d.byToken(p.get("token"));
        Product pr = productOf(p.get("num_iid"));
        if (u == null || pr == null) {
            return ok("ok", "");
        }
        return ok("ok", couponClickUrl(pr) + "&pid=" + u.pid);
    }

    private Object tkl(Map<String, String> p) {
        User u = d.byToken(p.get("token"));
        Product pr = productOf(p.get("num_iid"));
        if (u == null || pr == null) {
            return fail(u == null ? "请先登录" : "商品不存在");
        }
        // 每个 (用户, 商品) 固定一个 8 位口令
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        long h = (u.id + ":" + pr.numIid).hashCode() & 0xffffffffL;
        StringBuilder code = new StringBuilder();
        for (int k = 0; k < 8; k++) {
            code.append(chars.charAt((int) (h % chars.length())));
            h = h / chars.length() + (k + 1) * 7919L;
        }
        return ok("ok", map("content", "【" + pr.title + "】复制这条信息￥" + code + "￥打开【手机淘宝】即可查看",
                "href", couponClickUrl(pr) + "&pid=" + u.pid));
    }

    // ---------------- 分享 ----------------

    private Object shareInvite(Map<String, String> p) {
        User u = d.byToken(p.get("token"));
        if (u == null) {
            return fail("请先登录");
        }
        List<Object> list = new ArrayList<>();
        for (String poster : d.share.posters) {
            list.add(map("haibao", poster));
        }
        return ok("ok", map("share", map("share_url", d.config.inviteUrl + u.inviteCode, "title", d.share.title,
                "content", d.share.content, "logo", d.share.logo), "list", list));
    }

    private Object sharePoster(Map<String, String> p) {
        User u = d.byToken(p.get("token"));
        String type = p.get("type");
        if (u == null || type == null || type.isEmpty()) {
            return fail(u == null ? "请先登录" : "分享类型错误");
        }
        return ok("ok", map("type", type, "systype", "guanfang", "cate", "pic", "title", d.share.title,
                "content", d.share.content, "href", d.config.inviteUrl + u.inviteCode, "oss_host", d.config.ossHost,
                "logo", d.share.posterLogo, "code_width", d.share.codeWidth, "code_x", d.share.codeX,
                "code_y", d.share.codeY));
    }

    // ---------------- 频道 ----------------

    private Object nav(int id) {
        Nav n = d.nav(id);
        List<Object> items = new ArrayList<>();
        List<Object> banner = new ArrayList<>();
        if (n != null) {
            for (ShopData.NavItem it : n.item) {
                items.add(map("name", it.name, "param", it.param, "icon", it.icon, "show_time", it.showTime));
            }
            for (ShopData.NavBanner b : n.banner) {
                banner.add(map("src", b.src));
            }
        }
        Map<String, Object> r = ok("ok", new ArrayList<>());
        r.put("nav", map("item", items, "banner", banner));
        return r;
    }

    private Object channel(String name, Map<String, String> p) {
        List<Product> list = new ArrayList<>();
        int ms = i(p, "ms_index", -2);
        boolean jhs = i(p, "isjhs", 0) == 1;
        boolean tqg = i(p, "istqg", 0) == 1;
        for (Product pr : filter(d.products, p)) {
            boolean keep;
            switch (name) {
                case "seckill": keep = pr.msIndex == ms; break;
                case "overseas": keep = pr.isHaiwai == 1; break;
                case "jhs_tqg": keep = jhs ? pr.isJhs == 1 : tqg ? pr.isTqg == 1 : pr.isJhs == 1 || pr.isTqg == 1; break;
                default: keep = true;
            }
            if (keep) {
                list.add(pr);
            }
        }
        switch (name) {
            case "seckill":
            case "hot": list.sort(Comparator.comparingInt((Product pr) -> pr.sellVolume).reversed()); break;
            case "brand":
            case "overseas": list.sort(Comparator.comparingInt((Product pr) -> pr.volume).reversed()); break;
            case "jhs_tqg":
                if ("desc".equals(p.get("shouqing"))) {
                    list.sort(Comparator.comparingInt((Product pr) -> pr.volume).reversed());
                }
                break;
            case "today_new": list.sort(Comparator.comparing((Product pr) -> pr.addedAt).reversed()); break;
            case "commission": list.sort(Comparator.comparingDouble((Product pr) -> pr.commission).reversed()); break;
            default: break;
        }
        List<Object> data = new ArrayList<>();
        for (Product pr : page(list, p)) {
            data.add(item(pr));
        }
        return ok("ok", data);
    }

    // ---------------- 工具 ----------------

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, from.get(k));
        }
        return m;
    }

    static Map<String, Object> ok(String msg, Object data) {
        return map("status", 1, "msg", msg, "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return map("status", 0, "msg", msg, "data", null);
    }

    static int i(Map<String, String> p, String key, int def) {
        try {
            return p.containsKey(key) ? (int) Double.parseDouble(p.get(key)) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** 第 page 页 (从 1 开始, 小于 1 按 1), 每页 10 条, 超出返回空 */
    static <T> List<T> page(List<T> list, Map<String, String> p) {
        int page = Math.max(1, i(p, "page", 1));
        int from = (page - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static long epoch(String time) {
        return LocalDateTime.parse(time, ShopData.TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}

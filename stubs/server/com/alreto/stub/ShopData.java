package com.alreto.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代替: 商城后台 (http://api.shop.example/) 的数据库。
 * 启动时从 seed.json 读入 (键为 snake_case), 之后所有状态都在内存里:
 * 商品/店铺/分类/用户/订单/导航/配置, 以及短信验证码、登录 token、足迹、订单红包。
 */
public class ShopData {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    static class Category {
        int id;
        int parentId;
        String name;
        String icon;
    }

    static class Shop {
        String sellerId;
        String logo;
        String shopType;
        // 卖家信用分 (C 店显示心/钻/冠), 0 = 无
        int shopDsr;
        double descScore;
        double serviceScore;
        double shipScore;
    }

    static class Product {
        String numIid;
        String title;
        int cid;
        String sellerId;
        String brand;
        String price;
        double couponPrice;
        int quan;
        double commission;
        int volume;
        int sellVolume;
        int isHaiwai;
        int isJhs;
        int isTqg;
        int isYsd;
        int msIndex = -1;
        String addedAt;
        int couponRemainCount;
    }

    static class User {
        int id;
        String mobile;
        String nickName;
        String logo;
        String wxToken;
        String inviteCode;
        int inviterId;
        int level;
        String regTime;
        String isDownApp;
        String pid;
        String money;
        String allMoney;
        String city;
        String tbname;
        // 种子里已登录的会话 (可空)
        String token;
        long loginTime;
    }

    static class Order {
        int id;
        String tradeId;
        int uid;
        String numIid;
        int itemNum = 1;
        int tkStatus;
        int daysAgo;
        String time;
        double pubSharePreFee;
        boolean hongbaoAllow;
        boolean isFans;
        int hongbaoRest;
        // 种子里已翻开的红包位置
        int[] opened;
        // 以下在 load 时算出
        transient LocalDateTime createTime;
        int hongbao;
    }

    static class NavItem {
        String name;
        String param;
        String icon;
        int showTime;
    }

    static class NavBanner {
        String src;
    }

    static class Nav {
        int id;
        List<NavItem> item = new ArrayList<>();
        List<NavBanner> banner = new ArrayList<>();
    }

    static class Banner {
        String imageUrl;
        String linkUrl;
        String title;
    }

    static class Ad {
        String src;
        String text;
    }

    static class Popup {
        String logo;
    }

    static class Config {
        String ossHost;
        Category homeTab;
        List<Banner> banner;
        List<Ad> gongNengAd;
        List<Ad> active;
        List<Popup> popuList;
        String defaultLogo;
        String inviteUrl;
        String hongbaoUrl;
        String orderCountUrl;
        String defaultCity;
    }

    static class Share {
        String title;
        String content;
        String logo;
        List<String> posters;
        String posterLogo;
        int codeWidth;
        int codeX;
        int codeY;
    }

    static class Footprint {
        int uid;
        String numIid;
        int daysAgo;
        transient LocalDateTime time;
    }

    static class RedPacket {
        int id;
        int hbId;
        String price;
        int status;
        int uid;
        String logo;
        String nickName;
        long addTime;
    }

    static class Session {
        int id;
        int orderId;
        List<RedPacket> list = new ArrayList<>();
    }

    static class Sms {
        String code;
        long expires;
    }

    // ---------- 种子 ----------
    Config config;
    Share share;
    List<Category> categories = new ArrayList<>();
    List<Shop> shops = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<Nav> navs = new ArrayList<>();
    List<Footprint> footprints = new ArrayList<>();
    List<String> hongbaoPrices = new ArrayList<>();

    // ---------- 运行状态 ----------
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, Sms> smsCodes = new HashMap<>();
    // 订单 id -> 红包会话
    final Map<Integer, Session> sessions = new HashMap<>();

    static ShopData load(String seedPath) throws IOException {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        ShopData d;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
            d = gson.fromJson(in, ShopData.class);
        }
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (User u : d.users) {
            if (u.token != null) {
                d.tokens.put(u.token, u.id);
            }
        }
        // 订单时间相对于当前时间生成, 今日/本月统计才有数据
        for (Order o : d.orders) {
            LocalDateTime t = LocalDate.now().minusDays(o.daysAgo).atTime(LocalTime.parse(o.time == null ? "10:00" : o.time));
            o.createTime = t.isAfter(now) ? now : t;
            int[] opened = o.opened == null ? new int[0] : o.opened;
            o.hongbao = opened.length;
            if (opened.length > 0) {
                Session s = d.newSession(o);
                User owner = d.user(o.uid);
                for (int pos : opened) {
                    d.open(s.list.get(pos), owner, o.createTime);
                }
            }
        }
        for (Footprint f : d.footprints) {
            f.time = now.minusDays(f.daysAgo);
        }
        return d;
    }

    Session newSession(Order o) {
        Session s = new Session();
        s.id = 1000 + o.id;
        s.orderId = o.id;
        // 9 个红包, id 即位置 0..8, 金额固定
        for (int i = 0; i < 9; i++) {
            RedPacket p = new RedPacket();
            p.id = i;
            p.hbId = s.id;
            p.price = hongbaoPrices.get(i % hongbaoPrices.size());
            p.logo = "";
            p.nickName = "";
            s.list.add(p);
        }
        sessions.put(o.id, s);
        return s;
    }

    void open(RedPacket p, User u, LocalDateTime when) {
        p.status = 1;
        p.uid = u.id;
        p.logo = u.logo;
        p.nickName = u.nickName;
        p.addTime = when.atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    User user(int id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    User byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    Product product(String numIid) {
        for (Product p : products) {
            if (p.numIid.equals(numIid)) {
                return p;
            }
        }
        return null;
    }

    Shop shop(String sellerId) {
        for (Shop s : shops) {
            if (s.sellerId.equals(sellerId)) {
                return s;
            }
        }
        return null;
    }

    Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Nav nav(int id) {
        for (Nav n : navs) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    Order order(int id) {
        for (Order o : orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }
}

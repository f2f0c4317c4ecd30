package com.alreto.util;

import static org.junit.Assert.assertEquals;

import com.alreto.ui.model2.UserInfoResponse;

import org.junit.Test;

import java.util.List;

public class JsonUtilsTest {

    @Test
    public void readsModelFieldsByTheirAnnotatedKeys() {
        UserInfoResponse r = JsonUtils.fromJson("{\"status\":1,\"data\":{\"jie_sheng_money\":12.5,"
                + "\"order\":{\"order_today_count\":3},\"user\":{\"nick_name\":\"Ann\"}}}", UserInfoResponse.class);
        assertEquals(1, r.getStatus());
        assertEquals(12.5, r.getData().getJieShengMoney(), 0);
        assertEquals(3, r.getData().getOrder().getOrderTodayCount());
        assertEquals("Ann", r.getData().getUser().getNickName());
    }

    @Test
    public void readsAListIntoTheGivenModel() {
        List<UserInfoResponse> list = JsonUtils.fromJsonList("[{\"status\":1},{\"status\":2}]", UserInfoResponse.class);
        assertEquals(2, list.get(1).getStatus());
    }
}

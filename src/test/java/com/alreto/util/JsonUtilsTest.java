package com.alreto.util;

import static org.junit.Assert.assertEquals;

import com.alreto.ui.model2.HandlerActivity;
import com.alreto.ui.model2.UserInfoResponse;

import org.junit.Test;

import java.util.List;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public class JsonUtilsTest {

    @Test
    public void readsModelFieldsByTheirAnnotatedKeys() {
        // Snake-case JSON keys, nested objects included, map to fields with other names.
        UserInfoResponse r = JsonUtils.fromJson("{\"status\":1,\"data\":{\"jie_sheng_money\":12.5,"
                + "\"order\":{\"order_today_count\":3},\"user\":{\"nick_name\":\"Ann\"}}}", UserInfoResponse.class);
        assertEquals(1, r.getStatus());
        // A delta of 0 works because 12.5 is exact in binary.
        assertEquals(12.5, r.getData().getJieShengMoney(), 0);
        assertEquals(3, r.getData().getOrder().getOrderTodayCount());
        assertEquals("Ann", r.getData().getUser().getNickName());
    }

    @Test
    public void readsAListIntoTheGivenModel() {
        // The element type is passed in, since a generic List cannot carry it at runtime.
        List<UserInfoResponse> list = JsonUtils.fromJsonList("[{\"status\":1},{\"status\":2}]", UserInfoResponse.class);
        assertEquals(2, list.get(1).getStatus());
    }

    @Test
    public void handlerActivityWithItsDataSerializes() throws Exception {
        HandlerActivity h = JsonUtils.fromJson("{\"handlerName\":\"openDetail\",\"data\":{\"activity_id\":\"a1\","
                + "\"num_iid\":560001,\"mindan_id\":2}}", HandlerActivity.class);
        // writeObject throws if any object in the graph, the nested data included, is not
        // serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(h);
        // num_iid is read as a long.
        assertEquals(560001L, h.getData().getNumIid());
    }
}

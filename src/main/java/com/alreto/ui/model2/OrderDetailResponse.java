package com.alreto.ui.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 订单红包详情。count 与 all_count 在顶层(同 RedPacketListResponse), data 中是红包、
 * 已领记录和分享信息。
 */
public class OrderDetailResponse implements Serializable {

    @SerializedName("data")
    private OrderDetailData data;
    /**
     * count and all_count sit beside data, not inside it; both are 0 when absent.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("all_count")
    private int allCount;

    public OrderDetailData getData() {
        return data;
    }

    public int getCount() {
        return count;
    }

    public int getAllCount() {
        return allCount;
    }

    public static class OrderDetailData implements Serializable {

        /**
         * Null when the reply has no "share" key; handle that before posting it as an event.
         */
        @SerializedName("share")
        private OrderShareInfo share;
        @SerializedName("hongbao")
        private Hongbao hongbao;
        /**
         * Reuses RedPacketListResponse.RedPacketRecord, so changing that class also changes how
         * this list parses.
         */
        @SerializedName("list")
        private List<RedPacketListResponse.RedPacketRecord> list;

        public OrderShareInfo getShare() {
            return share;
        }

        public Hongbao getHongbao() {
            return hongbao;
        }

        public List<RedPacketListResponse.RedPacketRecord> getList() {
            return list;
        }

        /**
         * 分享红包用的链接与文案, 也作为事件发给订单页。
         */
        public static class OrderShareInfo implements Serializable {

            @SerializedName("share_url")
            private String shareUrl;
            @SerializedName("title")
            private String title;
            @SerializedName("content")
            private String content;
            @SerializedName("logo")
            private String logo;

            public String getShareUrl() {
                return shareUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getLogo() {
                return logo;
            }
        }

        public static class Hongbao implements Serializable {

            /**
             * 0 when "hongbao" has no id, which is indistinguishable from a real id of 0.
             */
            @SerializedName("id")
            private int id;

            public int getId() {
                return id;
            }
        }
    }
}

package com.alreto.ui.model2;

import java.io.Serializable;

/**
 * 领取红包的返回; 调用方不读取其内容。
 */
public class ClaimRewardResponse implements Serializable {
}

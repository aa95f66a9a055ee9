/*
 * Serializable contract for any type that can render itself as a Chinese display string through
 * chinese().
 */
package com.valberex.youpet.utils.cn;

import java.io.Serializable;

/**
 * @Description: 汉化接口
 */
public interface CN extends Serializable {
    String chinese();
}

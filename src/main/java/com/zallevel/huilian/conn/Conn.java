/*
 * Empty interface that declares no methods or constants, so implementing it requires nothing.
 */
package com.zallevel.huilian.conn;

public interface Conn {
}

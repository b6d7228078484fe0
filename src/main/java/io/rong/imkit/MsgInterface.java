/*
 * Declares one callback, userCardJumper, which takes an int type.
 */
package io.rong.imkit;

public interface MsgInterface {
    public void userCardJumper(int type);

}

package com.belriria.yishuji.runtimepermissions;

/**
 * Permission grant status.
 * <br><br>
 * 权限授予状态。
 */
enum Permissions {
    GRANTED,//被授予！
    DENIED,//被拒绝！
    NOT_FOUND//没有找到
}

// Stand-in for the QQ SDK (com.tencent.tauth): the listener of every QQ call - a(Object) complete with
// the answer (an org.json.JSONObject), a(d) error, a() cancelled by the user.
package com.tencent.tauth;

public interface b {
    void a(Object response);

    void a(d error);

    void a();
}

package app.network.api;

import l.a.l_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import q.r.a;
import q.r.o_2;
import q.r.x;

public interface JsonService {

    @o_2
    l_2<ResponseBody> postJson(@x String path, @a RequestBody requestBody);

}

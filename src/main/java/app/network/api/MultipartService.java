package app.network.api;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import q.r.l_2;
import q.r.o_2;
import q.r.q_2;
import q.r.x;

public interface MultipartService {
    @l_2
    @o_2
    l.a.l_2<ResponseBody> uploadParts(@x String baseUrl, @q_2 List<MultipartBody.Part> parts);

}

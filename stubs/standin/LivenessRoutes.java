/*
 * Stand-in for the liveness verification service (api.verify-service.example and
 * file.verify-service.example, reached over https through TlsFront): the membership check that
 * hands out the detection key/secret and the product lists, the face image upload, and the
 * personal-info verification. Part of the stand-in server; the shapes are those
 * app.liveness.model.BaseResponse with CheckUserModel / String / ImageCompareModel parses.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.StandInServer.list;
import static standin.StandInServer.obj;

public final class LivenessRoutes {

    /** A membership: the key the app checks with, and what the check gave it. */
    public static class Member {
        public final String apiKey = UUID.randomUUID().toString().replace("-", "");
        public final String apiSecret = UUID.randomUUID().toString().replace("-", "");
        /** Product id to the code the verification requests send for it (list one and list two). */
        public final Map<Integer, String> productOne = new LinkedHashMap<>();
        public final Map<Integer, String> productTwo = new LinkedHashMap<>();

        Member() {
            productOne.put(1985, code());
            productOne.put(1882, code());
            productOne.put(2061, code());
            productTwo.put(1882, code());
            productTwo.put(2061, code());
        }

        private static String code() {
            return "P" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        }

        boolean owns(String productCode) {
            return productOne.containsValue(productCode) || productTwo.containsValue(productCode);
        }
    }

    /** Membership key to member: only those its back office registered; any other key is refused. */
    public final Map<String, Member> members = new LinkedHashMap<>();
    /** Uploaded image id to the image's bytes. */
    public final Map<String, byte[]> images = new LinkedHashMap<>();
    /** "name|idcard" of each verification the service scored. */
    public final List<String> verified = new CopyOnWriteArrayList<>();
    /** The similarity the face comparison answers (the app passes 0.7 and above). */
    public double score = 0.92;

    private LivenessRoutes() {
    }

    /** Back office: registers a membership under the key, with its own API key, secret and product codes. */
    public Member register(String key) {
        return members.computeIfAbsent(key, k -> new Member());
    }

    private static JSONObject answer(boolean success, String code, String message, Object data) {
        return obj("success", success, "code", code, "seqNo", UUID.randomUUID().toString(), "message", message, "data", data);
    }

    private static Object products(Map<Integer, String> products) {
        Object[] items = new Object[products.size()];
        int i = 0;
        for (Map.Entry<Integer, String> product : products.entrySet()) {
            items[i++] = obj("id", product.getKey(), "code", product.getValue());
        }
        return list(items);
    }

    private Member owner(String productCode) {
        for (Member member : members.values()) {
            if (member.owns(productCode)) {
                return member;
            }
        }
        return null;
    }

    static LivenessRoutes register(StandInServer s) {
        final LivenessRoutes state = new LivenessRoutes();
        s.route("api.verify-service.example/checkMembership", call -> {
            Member member = state.members.get(call.get("membershipKey"));
            if (member == null) {
                return answer(false, "401", "not a member", null);
            }
            return answer(true, "200", "ok", obj("apiKey", member.apiKey, "apiSecret", member.apiSecret,
                    "interfaceProductOne", products(member.productOne), "interfaceProductTwo", products(member.productTwo)));
        });
        s.route("file.verify-service.example/img/upload", call -> {
            byte[] image = call.files.get("data");
            if (state.owner(call.get("appkey")) == null) {
                return answer(false, "403", "unknown product", null);
            }
            if (image == null || image.length == 0) {
                return answer(false, "400", "no image", null);
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            state.images.put(id, image);
            return answer(true, "200", "ok", id);
        });
        s.route("api.verify-service.example/communication/personal/2061", call -> {
            Member member = state.members.get(call.get("membershipkey"));
            if (member == null || !member.owns(call.get("key"))) {
                return answer(false, "403", "not a member of this product", null);
            }
            String name = call.get("name").trim();
            String idcard = call.get("idcard").trim();
            if (name.isEmpty() || !idcard.matches("\\d{15}|\\d{17}[\\dXx]")) {
                return answer(false, "400", "name or id card malformed", null);
            }
            if (!state.images.containsKey(call.get("imageId"))) {
                return answer(false, "404", "no such image", null);
            }
            state.verified.add(name + "|" + idcard);
            return answer(true, "200", "ok", obj("score", state.score));
        });
        return state;
    }
}

/*
 * Stand-in for the bike service's endpoints (api.bikeapp.example and :8080): account, map, ride,
 * money. Part of the stand-in server (StandInServer); the shapes are those the app's beans parse.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.StandInServer.Area;
import standin.StandInServer.Bike;
import standin.StandInServer.Bill;
import standin.StandInServer.Call;
import standin.StandInServer.ParkPoint;
import standin.StandInServer.Ride;
import standin.StandInServer.Route;
import standin.StandInServer.User;

import static standin.StandInServer.list;
import static standin.StandInServer.obj;
import static standin.StandInServer.ok;
import static standin.StandInServer.reply;

final class Routes {

    private Routes() {
    }

    private static final JSONObject LOGGED_OUT = reply("-100", "not logged in");

    /** Routes that need a logged-in user answer -100 without one. */
    private static Route user(final UserRoute route) {
        return call -> call.user == null ? LOGGED_OUT : route.answer(call, call.user);
    }

    interface UserRoute {
        Object answer(Call call, User user);
    }

    private static double lat(Call call) {
        return call.num("Latitude", call.num("Lat", call.num("latitude", 0)));
    }

    private static double lon(Call call) {
        return call.num("Longitude", call.num("Lon", call.num("longitude", 0)));
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    static void register(final StandInServer s) {
        // ---- account ----
        s.route("/account/GetCheckNum", call -> {
            String phone = StandInServer.decodePhone(call.get("IMEI"));
            if (!phone.matches("1\\d{10}") || !phone.equals(call.get("loginIdorPhone"))) {
                return reply("-1", "bad phone number");
            }
            s.newCode(phone);
            return reply("0", "code sent");
        });
        s.route("/account/Login", call -> {
            User user = s.login(call.get("loginIdorPhone"), call.get("checknumber"));
            if (user == null) {
                return reply("-98", "wrong code");
            }
            // 3: no real name yet; 1 once it is recorded (the app asks for it again on 2); the take checks the deposit
            String code = user.realName.isEmpty() ? "3" : "1";
            JSONObject json = reply(code, "ok");
            json.put("Who", obj("VerifyState", user.realName.isEmpty() ? 0 : 1, "SessionKey", user.sessionKey,
                    "LoginUser", loginUser(user)));
            return json;
        });
        s.route("/account/RealName/useFaceAuth", user((call, u) -> ok(obj("faceAuth", s.faceAuth ? "1" : "0"))));
        Route realName = user((call, u) -> {
            String name = call.get("Realname");
            String id = call.get("carid");
            if (name.isEmpty() || !id.matches("\\d{15}|\\d{17}[\\dXx]")) {
                return reply("-1", "name or id card number not valid");
            }
            if ("0".equals(call.get("type"))) {
                return reply("0", "checked"); // the face path's check before the capture records nothing
            }
            u.realName = name;
            u.idCard = id;
            return reply("0", "verified");
        });
        s.route("/account/RealName/AuthenticationNew", realName);
        s.route("/account/RealName/FaceAuthentication", realName);
        s.route("/account/RealName/Authentication", realName);
        s.route("/account/GetMyInfo", user((call, u) -> ok(obj("UserNickName", u.nickName, "UserPhone", u.phone,
                "UserCashBalance", money(u.balance), "UserTotalBalance", money(u.balance + u.virtualBalance),
                "TotalGetMoney", "0", "TotalKM", "0", "ExpiringCount", "0", "IsAuth", u.realName.isEmpty() ? 0 : 1,
                "CreditLine", 100, "IsShowUnreadMessagesReddot", u.messages.isEmpty() ? 0 : 1,
                "IsShowRechargeActivitiesReddot", 0, "TotalInCount", String.valueOf(u.bills.size()), "Thrift", "0",
                "InviteRewardStr", ""))));
        s.route("/account/GetPersonalInformation", user((call, u) -> ok(loginUser(u))));
        s.route("/account/EditNickName", user((call, u) -> {
            String name = call.get("NickName").isEmpty() ? call.get("UserNickName") : call.get("NickName");
            if (name.isEmpty()) {
                return reply("-1", "empty name");
            }
            u.nickName = name;
            return reply("0", "ok");
        }));
        s.route("/account/EditUserSex", user((call, u) -> {
            u.sex = (int) call.num("UserSex", call.num("Sex", 0));
            return reply("0", "ok");
        }));
        s.route("/account/userLogOut", user((call, u) -> {
            s.logout(u);
            s.users.remove(u.phone);
            return reply("0", "account closed");
        }));
        s.route("/account/ChangePhoneGetCheckNum", user((call, u) -> {
            String phone = StandInServer.decodePhone(call.get("IMEI"));
            if (!phone.matches("1\\d{10}") || s.users.containsKey(phone)) {
                return reply("-1", "phone number not usable");
            }
            s.newCode(phone);
            return reply("0", "code sent");
        }));
        s.route("/manage/ChangePhoneByCheckNum", user((call, u) -> {
            String phone = call.get("newUserPhone");
            String code = s.codes.get(phone);
            if (code == null || !code.equals(call.get("checkNum"))) {
                return reply("-1", "wrong code");
            }
            s.codes.remove(phone);
            return changePhone(s, u, phone);
        }));
        s.route("/manage/ChangePhoneByIdCard", user((call, u) -> {
            String phone = call.get("newUserPhone");
            if (!call.get("userIdCard").equalsIgnoreCase(u.idCard) || call.files.isEmpty()) {
                return reply("-1", "id card does not match");
            }
            if (!phone.matches("1\\d{10}") || s.users.containsKey(phone)) {
                return reply("-1", "phone number not usable");
            }
            u.phoneChangeAsked = phone; // the back office reviews the photo before the number changes
            return reply("0", "request under review");
        }));
        s.route("/account/appOpenIdMessage", user((call, u) -> ok(obj("openid", "openid-" + call.get("js_code")))));

        // ---- map ----
        s.route("/BikeCoreUse/InitialSate", call -> {
            User u = call.user;
            if (u == null) {
                return reply("0", "not logged in");
            }
            if (u.ride != null) {
                Bike bike = u.ride.bike;
                JSONObject json = reply("1", "riding");
                json.put("Data", obj("BluetoothNo", bike.bluetoothNo, "GenKey", bike.key, "UseGuid", u.ride.useGuid,
                        "snType", bike.snType, "protocolType", ""));
                json.put("Data1", obj("BicycleNo", bike.no, "BluetoothNo", bike.bluetoothNo, "BicycleState", 2));
                return json;
            }
            for (Bill bill : u.bills) {
                if (!bill.paid) {
                    JSONObject json = reply("3", "unpaid");
                    json.put("Data", obj("UseGuid", bill.useGuid));
                    json.put("Data1", obj("BicycleNo", bill.bikeNo));
                    return json;
                }
            }
            return reply("0", "no ride");
        });
        s.route("/BikeCoreUse/GetBicyNew", call -> {
            double lat = call.num("latitude", 0);
            double lon = call.num("longitude", 0);
            List<Bike> near = s.bikesNear(lat, lon, call.num("JuLi", 1000));
            if (near.isEmpty()) {
                return reply("-1", "no bikes");
            }
            JSONArray bikes = new JSONArray();
            for (Bike bike : near) {
                bikes.add(obj("bicycleno", bike.no, "GenKey", bike.key, "ControllerBluetoothNo", bike.bluetoothNo,
                        "latitude", String.valueOf(bike.lat), "longitude", String.valueOf(bike.lon),
                        "coordinate", bike.lon + "," + bike.lat, "JL", (int) StandInServer.metres(lat, lon, bike.lat, bike.lon),
                        "SurplusKM", bike.surplusKm, "IsMonery", 0, "ControllerNo", bike.no, "ControllerSMSNo", ""));
            }
            // the park points near the asked point, nearest first (the app guides to the first)
            JSONArray points = new JSONArray();
            for (ParkPoint point : s.parkPointsNear(lat, lon, Math.max(call.num("JuLi", 1000), 1000))) {
                points.add(obj("PointGuid", point.guid, "PointState", 1, "PointRadius", point.radius,
                        "PointCoordinate", point.lat + "," + point.lon, "PointAreaName", point.name,
                        "Distance", (int) StandInServer.metres(lat, lon, point.lat, point.lon)));
            }
            return ok(obj("BicycleList", bikes, "PointList", points));
        });
        s.route("/BatteryCar/GetBicyInfo", call -> {
            Bike bike = s.bikes.get(call.get("BicycleNo"));
            if (bike == null) {
                return reply("-1", "no such bike");
            }
            Area area = s.areaAt(lat(call), lon(call));
            int distance = (int) StandInServer.metres(lat(call), lon(call), bike.lat, bike.lon);
            return ok(obj("BicycleNo", bike.no, "JiaGe", money(area == null ? 0 : area.startPrice),
                    "PriceTitle", "start price", "ShengYu", bike.surplusKm + "km", "JuLi", distance + "m",
                    "Time", distance / 80 + 1, "adress", "", "JiangLi", "", "SmallTitle", "", "Zhe", ""));
        });
        s.route("/BatteryCar/GetAreaByCoordinate", call -> {
            Area area = s.areaAt(lat(call), lon(call));
            if (area == null || !area.contains(lat(call), lon(call))) {
                return ok(obj("GeofencingCoordinates", "", "ItemList", list()));
            }
            return ok(obj("AreaName", "service area", "CenterCoordinate", area.lon + "," + area.lat,
                    "GeofencingCoordinates", area.fence(), "GeofencingGuid", area.guid, "RuleUpdateTime", area.ruleTime,
                    "NoParkingCoordinates", list(), "SuggestionCoordinates", list(), "adShow", ScreensRoutes.adShow ? "1" : "0",
                    "NoParkCenterCoordinateList", list(), "SuggestionCenterCoordinateList", list(),
                    "ItemList", priceItems(area)));
        });

        // ---- ride ----
        s.route("/BikeCoreUse/GetBTNumberAndKeyByBicycleNumber", user((call, u) -> {
            Bike bike = s.bikes.get(call.get("BicycleNo"));
            if (bike == null) {
                return reply("-1", "no such bike");
            }
            if (bike.rider != null && !bike.rider.equals(u.phone)) {
                return reply("-99", "bike not available"); // no keys to a bike another user rides
            }
            return ok(obj("BicycleNo", bike.no, "BluetoothNo", bike.bluetoothNo, "GenKey", bike.key,
                    "snType", bike.snType, "protocolType", ""));
        }));
        Route take = user((call, u) -> {
            Bike bike = s.bikes.get(call.get("BicycleNo"));
            if (u.ride != null) {
                return reply("-21", "already riding");
            }
            if (bike == null || bike.rider != null) {
                return reply("-99", "bike not available");
            }
            if (u.depositRefunding) {
                return reply("-2", "deposit being refunded");
            }
            if (u.deposit <= 0) {
                return reply("-18", "no deposit");
            }
            if ("1".equals(call.get("IsCancel"))) {
                return reply("-21", "cancelled");
            }
            bike.rider = u.phone;
            bike.locked = false;
            u.ride = new Ride(bike, System.currentTimeMillis());
            report(call, u.ride);
            JSONObject json = reply("0", "unlocked");
            json.put("Data", obj("BicycleNo", bike.no, "BluetoothNo", bike.bluetoothNo, "GenKey", bike.key,
                    "snType", bike.snType, "SurplusKM", bike.surplusKm, "BicycleState", 2));
            return json;
        });
        s.route("/BikeCoreUse/CreateOrderByBT", take);
        s.route("/BikeCoreUse/TakeBy2G_New", byNetwork(s, take));
        Route lock = user((call, u) -> tempLock(call, u, true));
        Route unlock = user((call, u) -> tempLock(call, u, false));
        s.route("/BatteryCar/BluetoothLock", lock);
        s.route("/BatteryCar/BicycleLock", byNetwork(s, lock));
        s.route("/BatteryCar/BluetoothOpen", unlock);
        s.route("/BatteryCar/BicycleOpen", byNetwork(s, unlock));
        s.route("/BatteryCar/GetRunInfo", user((call, u) -> {
            if (u.ride == null) {
                return reply("-2", "ride ended");
            }
            int minutes = s.minutes(u.ride);
            Area area = s.area;
            return ok(obj("Battery", u.ride.bike.battery, "QiXingShiJian", minutes, "QiXingLiCheng", s.km(u.ride),
                    "YuJiZhiFu", area == null ? 0 : area.fee(minutes), "ShengYuLiCheng", u.ride.bike.surplusKm + "",
                    "StartingPrice", money(area == null ? 0 : area.startPrice), "IsKickstand", "0",
                    "ItemList", area == null ? list() : priceItems(area), "PointModelList", list()));
        }));
        s.route("/BatteryCar/BluetoothRunInfo", user((call, u) -> {
            if (u.ride != null) {
                report(call, u.ride);
            }
            return reply("0", "ok");
        }));
        Route back = user((call, u) -> {
            Ride ride = u.ride;
            if (ride == null) {
                return reply("-2", "already returned");
            }
            double lat = call.num("latitude", 0);
            double lon = call.num("longitude", 0);
            report(call, ride);
            boolean outside = true; // away from every park point
            for (ParkPoint point : s.parkPoints) {
                outside &= StandInServer.metres(lat, lon, point.lat, point.lon) > point.radius;
            }
            double fee = s.area == null ? 0 : s.area.outsideFee;
            boolean forced = "1".equals(call.get("IsForceBack"));
            if (outside && !forced) {
                JSONObject json = reply("-20", "not at a park point");
                json.put("Data", obj("FailTitle", "not at a park point", "FailContent", "extra fee " + money(fee),
                        "MoveMoney", money(fee), "ItemList", list(obj("ItemName", "away from a park point",
                                "ItemMoney", money(fee)))));
                return json;
            }
            if ("0".equals(call.get("Satellite")) && !forced) {
                // the lock has no satellite fix: the server cannot place the bike and asks for a photo
                JSONObject json = reply("-19", "the lock has no position");
                json.put("Data", obj("FailTitle", "no position", "FailContent", "take a photo of the parked bike",
                        "FailButtonOneText", "take photo", "FailButtonTwoText", "cancel",
                        "UseGuid", ride.useGuid, "UseDate", String.format(Locale.US, "%tF %<tT", ride.start)));
                return json;
            }
            Bill bill = endRide(s, u, lat, lon, outside);
            // 3: returned, but the balance does not cover the bill
            JSONObject json = u.balance + u.virtualBalance < bill.money ? reply("3", "balance not enough") : reply("0", "returned");
            json.put("Data", billJson(bill));
            return json;
        });
        s.route("/BikeCoreUse/BackBikeByBT", back);
        s.route("/BikeCoreUse/BackBy2G_New", byNetwork(s, back));
        s.route("/BatteryCar/FileUpLoadAPP", user((call, u) -> upload(call, u).fluentPut("Data", "img-" + u.uploads.size())));
        s.route("/BatteryCar/SaveDataForApp", user((call, u) -> {
            upload(call, u);
            // a photo return ("2") of the running ride ends it where the phone stands
            if ("2".equals(call.get("SourType")) && u.ride != null && u.ride.useGuid.equals(call.get("UseGuid"))) {
                endRide(s, u, call.num("Lat", 0), call.num("Lon", 0), false);
            }
            return reply("1", "saved");
        }));

        // ---- money ----
        s.route("/BikeCoreUse/XingChengPay", user((call, u) -> {
            Bill bill = bill(u, call.get("UseKey"));
            // a paid bill keeps what was taken off it; an unpaid one shows what the riding card would take
            double card = bill == null ? 0 : bill.paid ? bill.card : cardValue(u, call, bill.money);
            return bill == null ? reply("-1", "no such bill") : ok(billJson(bill).fluentPut("aliWxPay", "1")
                    .fluentPut("RideTicketCount", String.valueOf(usableCoupons(u).size())).fluentPut("UserCurrent", u.balance)
                    .fluentPut("existRideCard", u.cards.isEmpty() ? "0" : "1")
                    .fluentPut("cardMoney", card > 0 ? money(card) : "").fluentPut("ActualMoney", money(bill.money - card - bill.ticket)));
        }));
        s.route("/BikeCoreUse/CostUserRideTicket", user((call, u) -> {
            Bill bill = bill(u, call.get("UseGuid"));
            if (bill == null) {
                return reply("-1", "no such bill");
            }
            double ticket = ticketValue(u, call);
            double card = cardValue(u, call, bill.money);
            return ok(obj("PayMoney", money(Math.max(0, bill.money - card - ticket)), "TicketMoney", money(ticket)));
        }));
        s.route("/BikeCoreUse/PayMoney", user((call, u) -> {
            Bill bill = null;
            for (Bill b : u.bills) {
                if (!b.paid) {
                    bill = b;
                    break;
                }
            }
            if (bill == null) {
                return reply("-2", "nothing to pay");
            }
            double card = cardValue(u, call, bill.money);
            double ticket = ticketValue(u, call);
            double due = Math.max(0, bill.money - card - ticket);
            if (u.balance + u.virtualBalance < due) {
                return reply("3", "balance not enough");
            }
            double fromVirtual = Math.min(u.virtualBalance, due);
            u.virtualBalance -= fromVirtual;
            u.balance -= due - fromVirtual;
            bill.ticket = ticket;
            bill.card = card;
            useTicket(u, call);
            if (card > 0) {
                JSONObject used = rideCard(u);
                used.put("rideCardLeftNum", used.getIntValue("rideCardLeftNum") - 1);
            }
            bill.paid = true;
            bill.payWay = "balance";
            u.trades.add(0, trade("ride " + bill.bikeNo, -due));
            return ok(obj("BicycleNo", bill.bikeNo, "UseGuid", bill.useGuid, "UseDate", bill.useDate,
                    "BillTitle", "paid", "UseEndTime", bill.useDate, "ReturnCode", 0, "Countdown", 0));
        }));
        // flag 1 (a bill's coupon pick) lists the usable coupons only; ExpiredFlag 0 marks an expired one
        s.route("/Wallet/UserRideTicketList", user((call, u) -> {
            for (JSONObject coupon : u.coupons) {
                coupon.put("ExpiredFlag", usable(coupon) ? 1 : 0);
            }
            return reply("0", "ok").fluentPut("Data", new JSONArray((List) ("1".equals(call.get("flag")) ? usableCoupons(u) : u.coupons)));
        }));
        s.route("/Wallet/Index", user((call, u) -> {
            boolean unpaid = false;
            for (Bill bill : u.bills) {
                unpaid |= !bill.paid;
            }
            return ok(obj("UserCurrentBalance", money(u.balance), "UserVirtualBalance", money(u.virtualBalance),
                    "TotalBalance", money(u.balance + u.virtualBalance), "UserDeposit", money(u.deposit),
                    "IsFirstChange", u.deposit > 0 ? 1 : 0, "TransferState", u.transferApplied ? 1 : 0,
                    "RefundStatus", u.depositRefunding ? "1" : "0", "existCard", u.cards.isEmpty() ? 0 : 1,
                    "IsExistUnpaid", unpaid ? "1" : "0"));
        }));
        s.route("/Wallet/transferBalanceInfo", user((call, u) -> ok(obj("totalAccountInfo",
                "balance " + money(u.balance) + "|gift " + money(u.virtualBalance), "balanceInfo", money(u.balance)))));
        s.route("/account/ApplyRefund/Deposit", user((call, u) -> {
            if (u.deposit <= 0 || u.ride != null) {
                return reply("-1", "no deposit to refund");
            }
            u.depositRefunding = true;
            return reply("0", "refund applied");
        }));
        s.route("/account/Refund/YJ", s.routeFor("/account/ApplyRefund/Deposit"));
        Route cancelRefund = user((call, u) -> {
            if (!u.depositRefunding) {
                return reply("-1", "no refund applied");
            }
            u.depositRefunding = false;
            return reply("0", "refund cancelled");
        });
        s.route("/account/CancelApplyRefund/Deposit", cancelRefund);
        s.route("/account/CancelRefund/YJ", cancelRefund);
        s.route("/account/ApplyTransfer/Balance", user((call, u) -> {
            if (call.get("TransferAccount").isEmpty() || call.get("TransferAccountName").isEmpty() || u.balance <= 0) {
                return reply("-1", "nothing to return");
            }
            u.transferApplied = true;
            return reply("0", "applied");
        }));
        s.route("/account/CancelApplyTransfer/Balance", user((call, u) -> {
            if (!u.transferApplied) {
                return reply("-1", "nothing applied");
            }
            u.transferApplied = false;
            return reply("0", "cancelled");
        }));
        s.route("/Wallet/RechConfig", call -> {
            Area area = s.areaAt(lat(call), lon(call));
            return ok(obj("AreaGuid", area == null ? "" : area.guid, "IsHaveDiscount", "1", "Title", "recharge",
                    "LisRechMonery", list(recharge(10, 0), recharge(30, 3), recharge(50, 8), recharge(100, 20))));
        });
        s.route("/Wallet/GetDepositByLatAndLon", call -> {
            Area area = s.areaAt(lat(call), lon(call));
            return ok(obj("Deposit", area == null ? 99 : area.deposit, "Type", call.get("DepositType")));
        });
        s.route("/userRideCard/areaCard/list", call -> ok(list(card(s, "card-7", "7-day card", 9.9, 7, 14),
                card(s, "card-30", "30-day card", 29.9, 30, 60))));
        s.route("/userRideCard/userCard/list", user((call, u) -> ok(new JSONArray((List) u.cards))));
        // Orders are created; the payment itself stays unpaid (billing stand-in).
        Route order = user((call, u) -> ok(obj("appid", "wx-app", "prepay_id", "prepay-" + UUID.randomUUID())));
        // The order string ends in sign=unsigned. A real Alipay app order string has a signature
        // made with the merchant's key, which Alipay checks before it shows the payment.
        Route alipayOrder = user((call, u) -> ok("app_id=alipay-app&out_trade_no=" + UUID.randomUUID()
                + "&total_amount=" + call.get("doMoney") + "&sign=unsigned"));
        s.route("/account/UniformOrders/WCpay_New", order);
        // Echoes the app's own appID and prepayId and sets sign to the fixed text unsigned. WeChat
        // Pay's client call needs a signature over these fields, so it would refuse these values.
        s.route("/account/CallUpPayment/WCpay", user((call, u) -> ok(obj("appid", call.get("appID"), "partnerid", "partner",
                "prepayid", call.get("prepayId"), "noncestr", UUID.randomUUID().toString(), "timestamp",
                String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned"))));
        s.route("/account/readydoBalance/Alipay", alipayOrder);
        s.route("/account/readydoDeposit/Alipay_New", alipayOrder);
        s.route("/userRideCard/uniformOrders/alipayCard", alipayOrder);
        s.route("/userRideCard/uniformOrders/wcpayCard", order);
        // the records of the day asked (yyyyMMdd; none asked gives all), ten a page, page 1 first (PageIndex)
        s.route("/Wallet/AccountDetails", user((call, u) -> {
            List<JSONObject> day = new ArrayList<>();
            for (JSONObject trade : u.trades) {
                if (onDay(trade.getString("OperationTime"), call)) {
                    day.add(trade);
                }
            }
            return ok(page(day, call));
        }));
        s.route("/account/XingCheng", user((call, u) -> {
            List<JSONObject> rides = new ArrayList<>();
            for (Bill bill : u.bills) {
                if (!onDay(bill.useDate, call)) {
                    continue; // a picked day (yyyyMMdd) gives that day's rides; none picked gives all
                }
                rides.add(obj("UseGuid", bill.useGuid, "BicycleNo", bill.bikeNo, "QTime", bill.useDate,
                        "QTotalTime", bill.minutes, "Pay", money(bill.money), "QKM", bill.km, "IsEnd", bill.paid ? 1 : 0, "OrderNo", bill.useGuid));
            }
            return ok(page(rides, call)); // ten a page, as the list asks them (PageIndex)
        }));
        // ten messages a page, page 1 first (PageIndex)
        s.route("/BatteryCar/MyMessage", user((call, u) -> reply("1", "ok").fluentPut("Data", page(u.messages, call))));
    }

    /** A 2G route reaches the lock over the mobile network: a lock that is offline does not answer. */
    private static Route byNetwork(final StandInServer s, final Route route) {
        return call -> {
            Bike bike = s.bikes.get(call.get("BicycleNo"));
            if (bike == null && call.user != null && call.user.ride != null) {
                bike = call.user.ride.bike;
            }
            return bike != null && !bike.online ? reply("-22", "the lock does not answer over the network") : route.answer(call);
        };
    }

    private static JSONObject loginUser(User u) {
        return obj("UserGuid", u.guid, "UserPhone", u.phone, "UserNickName", u.nickName, "UserSex", u.sex,
                "UserRealName", u.realName, "UserIDCard", u.idCard, "UserDeposit", (int) u.deposit,
                "UserCurrentBalance", u.balance, "UserState", 1, "IsFirst", u.bills.isEmpty() ? 1 : 0);
    }

    private static Object changePhone(StandInServer s, User u, String phone) {
        if (!phone.matches("1\\d{10}") || s.users.containsKey(phone)) {
            return reply("-1", "phone number not usable");
        }
        s.users.remove(u.phone);
        User moved = new User(phone);
        moved.nickName = u.nickName;
        moved.realName = u.realName;
        moved.idCard = u.idCard;
        moved.deposit = u.deposit;
        moved.balance = u.balance;
        moved.virtualBalance = u.virtualBalance;
        s.users.put(phone, moved);
        s.logout(u);
        return reply("0", "phone changed");
    }

    private static Object tempLock(Call call, User u, boolean lock) {
        if (u.ride == null) {
            return reply("-2", "already returned");
        }
        // Over Bluetooth the app asks first (IsSuccess 0) for the lock's keys; the state changes with its report after.
        if (!"0".equals(call.get("IsSuccess"))) {
            u.ride.tempLocked = lock;
            u.ride.bike.locked = lock;
            report(call, u.ride);
        }
        return ok(obj("BicycleNo", u.ride.bike.no, "BluetoothNo", u.ride.bike.bluetoothNo, "GenKey", u.ride.bike.key,
                "snType", u.ride.bike.snType));
    }

    private static Bill endRide(StandInServer s, User u, double lat, double lon, boolean outside) {
        Ride ride = u.ride;
        int minutes = s.minutes(ride);
        double fee = s.area == null ? 0 : s.area.fee(minutes);
        double extra = outside && s.area != null ? s.area.outsideFee : 0;
        Bill bill = new Bill(ride, minutes, fee + extra, extra);
        bill.km = s.km(ride);
        u.bills.add(0, bill);
        ride.bike.rider = null;
        ride.bike.locked = true;
        if (lat != 0 && lon != 0) {
            ride.bike.lat = lat;
            ride.bike.lon = lon;
        }
        u.ride = null;
        u.messages.add(0, obj("Guid", bill.useGuid, "Title", "ride ended", "Content", "bike " + bill.bikeNo + ", "
                + bill.minutes + " min, " + money(bill.money), "ContentType", "1", "PushTime", bill.useDate));
        return bill;
    }

    /** Whether the date (yyyy-MM-dd...) is on the day the request asks (QueryDate, yyyyMMdd; none asked: any day). */
    private static boolean onDay(String date, Call call) {
        return date.replace("-", "").startsWith(call.get("QueryDate"));
    }

    /** The page the request asks (PageIndex, page 1 first) of the rows, ten a page. */
    private static JSONArray page(List<JSONObject> rows, Call call) {
        int from = Math.min(rows.size(), Math.max(0, (int) call.num("PageIndex", 1) - 1) * 10);
        return new JSONArray((List) rows.subList(from, Math.min(rows.size(), from + 10)));
    }

    /**
     * Keeps what the lock reported with the request (its battery, its total mileage in km); the
     * ride's mileage counts from the first one known.
     */
    private static void report(Call call, Ride ride) {
        ride.bike.battery = (int) call.num("Battery", ride.bike.battery);
        ride.bike.mileage = call.num("TotalMileage", ride.bike.mileage);
        if (ride.startMileage < 0) {
            ride.startMileage = ride.bike.mileage;
        }
    }

    private static JSONObject upload(Call call, User u) {
        Map<String, String> kept = new java.util.TreeMap<>(call.params);
        for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
            kept.put(file.getKey(), file.getValue().length + " bytes");
        }
        u.uploads.add(kept);
        return reply("0", "saved");
    }

    private static Bill bill(User u, String useGuid) {
        for (Bill bill : u.bills) {
            if (bill.useGuid.equals(useGuid) || useGuid.isEmpty() && !bill.paid) {
                return bill;
            }
        }
        return null;
    }

    /** A coupon is usable to the end of the day its EffectiveTime names (none named: always). */
    private static boolean usable(JSONObject coupon) {
        String until = String.valueOf(coupon.getString("EffectiveTime"));
        return until.length() < 10 || until.substring(0, 10).compareTo(String.format(Locale.US, "%tF", System.currentTimeMillis())) >= 0;
    }

    private static List<JSONObject> usableCoupons(User u) {
        List<JSONObject> usable = new ArrayList<>();
        for (JSONObject coupon : u.coupons) {
            if (usable(coupon)) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** What the picked coupon takes off: its amount if it is usable, else nothing. */
    private static double ticketValue(User u, Call call) {
        for (JSONObject coupon : usableCoupons(u)) {
            if (coupon.getString("UserRideTicketGuid").equals(call.get("TicketGuid"))) {
                return coupon.getDoubleValue("UserRideTicketAmount");
            }
        }
        return 0;
    }

    /** The first of the user's riding cards with rides left, or null. */
    private static JSONObject rideCard(User u) {
        for (JSONObject card : u.cards) {
            if (card.getIntValue("rideCardLeftNum") > 0) {
                return card;
            }
        }
        return null;
    }

    /** What the riding card takes off a bill: one ride, up to its price per ride, unless the app sends useRideCard 0. */
    private static double cardValue(User u, Call call, double money) {
        JSONObject card = rideCard(u);
        return card == null || "0".equals(call.get("useRideCard")) ? 0 : Math.min(money, card.getDoubleValue("rideCardEachPrice"));
    }

    private static void useTicket(User u, Call call) {
        u.coupons.removeIf(coupon -> usable(coupon) && coupon.getString("UserRideTicketGuid").equals(call.get("TicketGuid")));
    }

    private static JSONObject billJson(Bill bill) {
        return obj("UseGuid", bill.useGuid, "UseDate", bill.useDate, "BicycleNo", bill.bikeNo, "OrderNo", bill.useGuid,
                "RideTicketMoney", money(bill.ticket),
                "UseStartTime", bill.useDate, "usedDuration", bill.minutes, "UseKM", bill.km, "TotalMoney", bill.money,
                "UseMoney", money(bill.money - bill.extra), "MoveMoney", money(bill.extra),
                "ActualMoney", money(bill.money - bill.card - bill.ticket), "OrderState", bill.paid ? 1 : 0, "aliWxPay", bill.payWay,
                "ItemList", list(obj("ItemName", "ride " + bill.minutes + " min", "ItemMoney", money(bill.money - bill.extra)),
                        obj("ItemName", "away from a park point", "ItemMoney", money(bill.extra))));
    }

    private static JSONArray priceItems(Area area) {
        return list(obj("ItemName", "start price", "ItemMoney", money(area.startPrice),
                        "ItemAlert", area.startMinutes + " min"),
                obj("ItemName", "then", "ItemMoney", money(area.pricePerPeriod), "ItemAlert", "per " + area.periodMinutes + " min"));
    }

    private static JSONObject recharge(int money, int gift) {
        return obj("RechargeMoney", money, "DiscountMoney", String.valueOf(gift), "Temp1", "");
    }

    private static JSONObject card(StandInServer s, String guid, String name, double price, int days, int rides) {
        return obj("rideCardGuid", guid, "rideCardName", name, "rideCardPrice", price, "rideCardEachPrice",
                Math.round(price / rides * 100) / 100.0, "rideCardType", 1, "rideCardDate", days, "rideCardNum", rides,
                "areaGuid", s.area == null ? "" : s.area.guid, "areaName", "service area");
    }

    private static JSONObject trade(String what, double amount) {
        return obj("RecordGuid", UUID.randomUUID().toString(), "RecordDescription", what, "RecordAmount", Math.abs(amount),
                "RecordMark", amount < 0 ? 0 : 1, "RecordTypeName", amount < 0 ? "pay" : "recharge", "RecordType", amount < 0 ? 2 : 1,
                "OperationTime", String.format(Locale.US, "%tF %<tT", System.currentTimeMillis()));
    }
}

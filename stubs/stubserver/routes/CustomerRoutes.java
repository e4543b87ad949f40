/* Stand-in server calls of customers: the customers (table "customers", each with its "code") and
 * the customers' history logs ("customerHistoryLogs", each with its "customerCode"). Pages are
 * numbered from 1. A customer's columns are its text fields, each as {code, title, content}.
 * Follow-up records go to "customerRecords", each with its "customerCode", "title", "content",
 * "type", writer ("empCode", the employee signed in) and "time"; a record for an unknown customer is refused. setTakenLimit marks the customer with
 * "takenLimit" "1" (called with "groupData", it saves the follow-up limit groups of HomeRoutes). A customer's related projects come from "projects" (each with its "customer"
 * code) as {id, name, status, ownerCode and lastUpdaterCode (its director), latestTime (its
 * "updatedOn", else "createdOn"), desc (its note), empCodes (its members' codes)} with status 1
 * for a running project ("0") and 2 for a closed one ("2"); deleted projects and states not asked
 * for in "projectStatus" are left out. A customer's
 * contacts are in "customerContacts" ({id, name, telephone, customerCode, customerName}):
 * queryCustomerContact adds the contacts of "columnInfo" to a known customer (actionType "1") and
 * answers them as created ({contacts_id, customer_code, customer_name, fixedColumn, isFollowed: "1"
 * when the signed-in employee follows the customer}), or answers
 * the customer's contacts. queryContactByContactId answers a contact as the detail screen reads it
 * ({contacts_id, customer_code, customer_name, contactJson: {fixedColumn, customColumn}}),
 * deleteCustomerContactPz removes it; a contact's schedules are the "schedules" with its
 * "contactCode", by day, and its work records the "contactWorkRecords" with its "contactCode" (in the
 * shape of a follow-up record, answered as the customer's are).
 * queryCustomerContactsForPC answers a page (from 1) of the contacts, by name, whose name, customer
 * name or telephone holds "searchName" (all when it is empty); the stand-in keeps no lead flag, so
 * "queryContactsType" narrows nothing. queryCustomerDetailInfoPz answers a customer's detail: its
 * fields, its department's name, its followers ({employeeCode, employeeName}) and its contacts
 * ({contacts_id, name, phone, card_url}), "isFollow" "1" when it is starred ("isTop" "1"), and the pool of a public-pool customer ("cluePoolId")
 * as its "customerCluePool"; status 1 (in use). Sent with actionType "2", it first updates the contact
 * "contactId" from "columnInfo" (its fixed and custom columns). updateCustomerPoiNew marks a
 * customer's place ("locLatitude", "locLongitude", "locDesc", "hasLocAddress" "1"). A customer's schedules are the
 * "schedules" whose "customers" name it (getCurrentScheduleByCustV640: those not ended yet), and its
 * work records (queryCustomerWorkProgress, pages from 0) its follow-up records, as type 7, of the time
 * ("startTime" to "endTime") chosen in their filter. A
 * customer's authority: authorized, status "20" for a public-pool customer, else "0"; its work
 * content: the totals of its receipts, contracts and orders and the number of its projects.
 * modifyCustomerShareType sets a customer's "shareType" ("1" shared, "0" private); a shared customer
 * lies in a public pool only with a "cluePoolId".
 * setTopCustomerIncludeOwner sets a customer's "isTop" (followed); home/getCard.do answers the
 * followed customers (whose name holds "searchText" when given), each with its latest activity, as the important-attention card,
 * or, asked without a card "type" (the VIP search), as the page alone. queryCustomerLevel answers the customers
 * ({code, name}) whose name holds "keyword". A customer's followers are its "followUpCodes":
 * queryCustomerEmployees and customer2/queryFollowEmp answer them as [{customerCode, emp: [{code, name}]}], and
 * saveCustomerFollowUpEmployee sets them to the employees of "employeeCodes" (an unknown code is
 * refused; new followers at their customer follow-up limit, ClueRoutes.followLimit, leave the
 * customer as it is and are answered with result "-2" and {extData: {exceedSetting: [{code, name}]}}).
 * addCustomerPz makes a customer (ClueRoutes.addCustomer) of a name no other customer has (else result
 * "1" with the reason; the app keeps "3" for a refusal it words itself) with the other fields it is
 * sent, followed by its creator, and answers it with its contacts.
 * editCustomer changes a customer's name (one no other customer has, else result "3"), address and
 * the other fields it is sent, and the name its contacts and projects carry. deleteCustomer moves
 * the customers of "customerCodes" to "deletedCustomers"; deletePublicCustomer does so for
 * customers of a public pool only, closing their running projects. transferCustomerDept sets a
 * customer's "deptCode" to a known department. accurateCheck answers {isRepeat: "1"} when another
 * contact has the phone "newTelephone" (checkType "1" with the unchanged "oldTelephone" is no
 * repeat). The detail (queryCustomerDetailInfoPz) keeps that the signed-in employee viewed the
 * customer ("customerViews", read by CustomerListRoutes' latest viewed). */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.CrmServer;

public class CustomerRoutes {

    public static void register(final CrmServer server) {
        server.on("customer/queryCustomerHistoryLogs.do", req ->
                page(where(server.table("customerHistoryLogs"), "customerCode", req.param("customerCode")),
                        req.param("pageIndex"), req.param("pageSize")));
        server.on("customer/queryCustomerFieldsByCode.do", req -> columns(customer(server, req.param("code"))));
        server.on("customer/follow/add.do", req -> {
            String code = req.param("customerCode");
            customer(server, code);
            JsonObject extend = req.json.getAsJsonObject("extend");
            JsonObject record = new JsonObject();
            record.addProperty("customerCode", code);
            record.addProperty("title", text(extend, "title"));
            record.addProperty("content", text(extend, "content"));
            record.addProperty("type", text(extend, "type"));
            record.add("empCode", server.store.get("signedIn"));
            record.addProperty("time", System.currentTimeMillis());
            server.table("customerRecords").add(record);
            return record;
        });
        server.on("project/queryProjectByCustomerCode.do", req -> {
            java.util.List<String> states = java.util.Arrays.asList(
                    String.valueOf(req.param("projectStatus")).split(","));
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.table("projects")) {
                JsonObject project = e.getAsJsonObject();
                JsonObject owner = project.getAsJsonObject("customer");
                String status = "0".equals(text(project, "status")) ? "1"
                        : "2".equals(text(project, "status")) ? "2" : null;
                if (owner == null || status == null || !states.contains(status)
                        || !String.valueOf(req.param("customerCode")).equals(text(owner, "code"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", text(project, "projectId"));
                row.addProperty("name", text(project, "projectName"));
                row.addProperty("status", Integer.parseInt(status));
                // the customer's project list shows who runs it and when it last changed
                JsonObject director = project.getAsJsonObject("director");
                row.addProperty("ownerCode", director == null ? null : text(director, "code"));
                row.addProperty("lastUpdaterCode", director == null ? null : text(director, "code"));
                row.addProperty("latestTime", Long.parseLong(project.has("updatedOn") ? text(project, "updatedOn") : text(project, "createdOn")));
                row.addProperty("desc", text(project, "note"));
                java.util.List<String> members = new java.util.ArrayList<>();
                if (project.has("members")) {
                    for (JsonElement m : project.getAsJsonArray("members")) {
                        members.add(text(m.getAsJsonObject(), "code"));
                    }
                }
                row.addProperty("empCodes", String.join(",", members));
                rows.add(row);
            }
            return rows;
        });
        server.on("customer/queryCustomerContact.do", req -> {
            String code = req.param("customerCode");
            JsonObject customer = customer(server, code);
            JsonArray answered = new JsonArray();
            if ("1".equals(req.param("actionType"))) {
                for (JsonElement e : com.google.gson.JsonParser.parseString(req.param("columnInfo")).getAsJsonArray()) {
                    JsonObject fixed = e.getAsJsonObject().getAsJsonObject("fixedColumn");
                    JsonObject contact = new JsonObject();
                    contact.addProperty("id", "k" + (server.table("customerContacts").size() + 1));
                    contact.addProperty("name", text(fixed, "name"));
                    contact.addProperty("telephone", text(fixed, "phone"));
                    contact.addProperty("customerCode", code);
                    contact.addProperty("customerName", text(customer, "name"));
                    contact.addProperty("cardUrl", text(fixed, "card_url"));
                    JsonElement columns = e.getAsJsonObject().get("customColumn");
                    contact.add("customColumn", columns == null ? new JsonArray() : columns);
                    server.table("customerContacts").add(contact);
                    JsonObject created = new JsonObject();
                    created.addProperty("contacts_id", text(contact, "id"));
                    created.addProperty("customer_code", code);
                    created.addProperty("customer_name", text(customer, "name"));
                    created.add("fixedColumn", fixed);
                    JsonArray followers = customer.getAsJsonArray("followUpCodes");
                    created.addProperty("isFollowed", followers != null && server.store.has("signedIn")
                            && followers.contains(server.store.get("signedIn")) ? "1" : "0");
                    answered.add(created);
                }
                return answered;
            }
            return where(server.table("customerContacts"), "customerCode", code);
        });
        server.on("customer/updateCustomerPoiNew.do", req -> {
            JsonObject customer = customer(server, req.param("customerCode"));
            customer.addProperty("locLatitude", req.param("latitude"));
            customer.addProperty("locLongitude", req.param("longitude"));
            // the place the nearby search measures from
            customer.addProperty("latitude", req.param("latitude"));
            customer.addProperty("longitude", req.param("longitude"));
            customer.addProperty("locDesc", req.param("locDesc"));
            customer.addProperty("hasLocAddress", "1");
            JsonObject answer = new JsonObject();
            answer.addProperty("areaCityCode", text(customer, "area_city_code"));
            return answer;
        });
        server.on("customer/queryContactByContactId.do", req -> {
            JsonObject contact = contact(server, req.param("contactId"));
            JsonObject fixed = new JsonObject();
            fixed.addProperty("name", text(contact, "name"));
            fixed.addProperty("phone", text(contact, "telephone"));
            fixed.addProperty("card_url", text(contact, "cardUrl"));
            JsonObject contactJson = new JsonObject();
            contactJson.add("fixedColumn", fixed);
            JsonElement columns = contact.get("customColumn");
            contactJson.add("customColumn", columns == null ? new JsonArray() : columns);
            JsonObject detail = new JsonObject();
            detail.addProperty("contacts_id", text(contact, "id"));
            detail.addProperty("customer_code", text(contact, "customerCode"));
            detail.addProperty("customer_name", text(contact, "customerName"));
            detail.add("contactJson", contactJson);
            return detail;
        });
        server.on("customer/deleteCustomerContactPz.do", req -> {
            JsonObject contact = contact(server, req.param("contactId"));
            server.table("customerContacts").remove(contact);
            return contact;
        });
        server.on("schedule/findByCustContactPre.do", req -> {
            JsonObject days = new JsonObject();
            for (JsonElement e : where(ScheduleRoutes.daysIn(server), "contactCode", req.param("contactCode"))) {
                long start = e.getAsJsonObject().get("startTime").getAsLong();
                String day = String.valueOf(start - Math.floorMod(start, 86400000L));
                if (!days.has(day)) {
                    days.add(day, new JsonArray());
                }
                days.getAsJsonArray(day).add(e);
            }
            JsonArray items = new JsonArray();
            for (String day : days.keySet()) {
                JsonObject item = new JsonObject();
                item.add(day, days.get(day));
                items.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            return result;
        });
        server.on("customer/custContactWorkProgress.do", req ->
                workProgress(where(server.table("contactWorkRecords"), "contactCode", req.param("contactCode")), req.param("contactCode"), req));
        server.on("customer/queryCustomerContactsForPC.do", req -> {
            String keyword = req.param("searchName");
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonElement e : server.table("customerContacts")) {
                JsonObject contact = e.getAsJsonObject();
                if (keyword == null || keyword.isEmpty()
                        || String.valueOf(text(contact, "name")).contains(keyword)
                        || String.valueOf(text(contact, "customerName")).contains(keyword)
                        || String.valueOf(text(contact, "telephone")).contains(keyword)) {
                    found.add(contact);
                }
            }
            found.sort(java.util.Comparator.comparing(c -> String.valueOf(text(c, "name"))));
            JsonArray rows = new JsonArray();
            for (JsonObject contact : found) {
                rows.add(contact);
            }
            return page(rows, req.param("pageIndex"), req.param("pageSize"));
        });
        server.on("customer/queryCustomerDetailInfoPz.do", req -> {
            if ("2".equals(req.param("actionType"))) {
                JsonObject contact = contact(server, req.param("contactId"));
                JsonObject info = com.google.gson.JsonParser.parseString(req.param("columnInfo")).getAsJsonObject();
                contact.addProperty("name", text(info.getAsJsonObject("fixedColumn"), "name"));
                contact.addProperty("telephone", text(info.getAsJsonObject("fixedColumn"), "phone"));
                contact.add("customColumn", info.has("customColumn") ? info.get("customColumn") : new JsonArray());
            }
            JsonObject customer = customer(server, req.param("customerCode"));
            viewed(server, text(customer, "code"));
            JsonObject detail = customer.deepCopy();
            detail.addProperty("cust_level_name", text(customer, "level"));
            detail.addProperty("status", 1);
            detail.addProperty("isFollow", "1".equals(text(customer, "isTop")) ? "1" : "0");
            for (JsonElement e : where(server.table("departments"), "code", text(customer, "deptCode"))) {
                detail.addProperty("deptName", text(e.getAsJsonObject(), "name"));
            }
            detail.add("followUp", followers(server, customer));
            JsonArray contacts = new JsonArray();
            for (JsonElement e : where(server.table("customerContacts"), "customerCode", text(customer, "code"))) {
                JsonObject contact = new JsonObject();
                contact.addProperty("contacts_id", text(e.getAsJsonObject(), "id"));
                contact.addProperty("name", text(e.getAsJsonObject(), "name"));
                contact.addProperty("phone", text(e.getAsJsonObject(), "telephone"));
                contact.addProperty("card_url", text(e.getAsJsonObject(), "cardUrl"));
                contacts.add(contact);
            }
            detail.add("contactList", contacts);
            for (JsonElement e : where(server.table("cluePools"), "id", text(customer, "cluePoolId"))) {
                detail.add("customerCluePool", e);
                detail.addProperty("isPoolAdmin", server.store.has("signedIn") && ("," + text(e.getAsJsonObject(), "managerCodes") + ",").contains("," + server.store.get("signedIn").getAsString() + ",") ? 1 : 0);
            }
            return detail;
        });
        server.on("customer/addCustomerPz.do", req -> {
            String name = req.param("customerName");
            if (name != null && !where(server.table("customers"), "name", name.trim()).isEmpty()) {
                throw new CrmServer.Fail("1", "a customer of this name exists: " + name.trim());
            }
            JsonObject customer = ClueRoutes.addCustomer(server, req);
            String[][] fields = {{"province", "province"}, {"city", "city"}, {"country", "district"}, {"latitude", "latitude"},
                    {"longitude", "longitude"}, {"locDesc", "locDesc"}, {"custLevelCode", "level"}, {"shareType", "shareType"},
                    {"industry", "industry"}, {"templateId", "templateId"}, {"configurationJSON", "configurationJSON"},
                    {"customerCusOptions", "customerCusOptions"}};
            for (String[] field : fields) {
                if (req.param(field[0]) != null) {
                    customer.addProperty(field[1], req.param(field[0]));
                }
            }
            // its creator follows it, in the creator's department unless the app names one
            JsonArray followers = new JsonArray();
            for (JsonElement e : where(server.table("employees"), "code", server.store.has("signedIn") ? server.store.get("signedIn").getAsString() : null)) {
                followers.add(e.getAsJsonObject().get("code"));
                customer.add("creatorName", e.getAsJsonObject().get("name"));
                if (req.param("deptCode") == null) {
                    customer.add("deptCode", e.getAsJsonObject().get("deptCode"));
                }
            }
            customer.add("followUpCodes", followers);
            JsonObject created = customer.deepCopy();
            created.addProperty("customer_code", text(customer, "code"));
            created.add("contactList", where(server.table("customerContacts"), "customerCode", text(customer, "code")));
            return created;
        });
        server.on("customer/editCustomer.do", req -> {
            JsonObject customer = customer(server, req.param("customerCode"));
            String name = req.param("customerName");
            if (name == null || name.trim().isEmpty()) {
                throw new CrmServer.Fail("1", "a customer needs a name");
            }
            for (JsonElement e : where(server.table("customers"), "name", name.trim())) {
                if (e != customer) {
                    throw new CrmServer.Fail("3", "a customer of this name exists: " + name.trim());
                }
            }
            customer.addProperty("name", name.trim());
            customer.addProperty("address", req.param("address"));
            String[][] fields = {{"province", "province"}, {"city", "city"}, {"country", "district"}, {"latitude", "latitude"},
                    {"longitude", "longitude"}, {"locDesc", "locDesc"}, {"custLevelCode", "level"}, {"deptCode", "deptCode"},
                    {"shareType", "shareType"}, {"industry", "industry"}};
            for (String[] field : fields) {
                if (req.param(field[0]) != null) {
                    customer.addProperty(field[1], req.param(field[0]));
                }
            }
            // the customer's name as its contacts and projects show it
            for (JsonElement e : where(server.table("customerContacts"), "customerCode", text(customer, "code"))) {
                e.getAsJsonObject().addProperty("customerName", name.trim());
            }
            for (JsonElement e : server.table("projects")) {
                JsonObject owner = e.getAsJsonObject().getAsJsonObject("customer");
                if (owner != null && text(customer, "code").equals(text(owner, "code"))) {
                    owner.addProperty("name", name.trim());
                }
            }
            return new JsonObject();
        });
        server.on("customer/deleteCustomer.do", req -> {
            for (String code : String.valueOf(req.param("customerCodes")).split(",")) {
                delete(server, code);
            }
            return new JsonObject();
        });
        server.on("customer/deletePublicCustomer.do", req -> {
            for (String code : String.valueOf(req.param("customerCodes")).split(",")) {
                JsonObject customer = customer(server, code);
                if (!"1".equals(text(customer, "shareType")) || !customer.has("cluePoolId")) {
                    throw new CrmServer.Fail("-2", "not in a public pool: " + text(customer, "name"));
                }
            }
            for (String code : String.valueOf(req.param("customerCodes")).split(",")) {
                // its running projects close with it
                for (JsonElement e : server.table("projects")) {
                    JsonObject owner = e.getAsJsonObject().getAsJsonObject("customer");
                    if (owner != null && code.equals(text(owner, "code")) && "0".equals(text(e.getAsJsonObject(), "status"))) {
                        e.getAsJsonObject().addProperty("status", "2");
                    }
                }
                delete(server, code);
            }
            return new JsonObject();
        });
        server.on("customer/transferCustomerDept.do", req -> {
            JsonObject customer = customer(server, req.param("customerCode"));
            if (where(server.table("departments"), "code", req.param("deptCode")).isEmpty()) {
                throw new CrmServer.Fail("1", "no such department: " + req.param("deptCode"));
            }
            customer.addProperty("deptCode", req.param("deptCode"));
            return new JsonObject();
        });
        // a contact's phone number against the other contacts' (checkType "1": a contact whose
        // number was "oldTelephone" keeps it)
        server.on("customer/accurateCheck.do", req -> {
            String phone = req.param("newTelephone");
            boolean repeat = phone != null && !phone.trim().isEmpty()
                    && !("1".equals(req.param("checkType")) && phone.trim().equals(req.param("oldTelephone")))
                    && !where(server.table("customerContacts"), "telephone", phone.trim()).isEmpty();
            JsonObject answer = new JsonObject();
            answer.addProperty("isRepeat", repeat ? "1" : "0");
            return answer;
        });
        server.on("crm/customer/modifyCustomerShareType.do", req -> {
            customer(server, req.param("customerCode")).addProperty("shareType", req.param("shareType"));
            return new JsonObject();
        });
        server.on("customer/setTopCustomerIncludeOwner.do", req -> {
            JsonObject customer = customer(server, req.param("customerCode"));
            customer.addProperty("isTop", req.param("isTop"));
            return new JsonObject();
        });
        // the important-attention card: the customers the user follows ("isTop" "1"), pages from 1
        server.on("home/getCard.do", req -> {
            JsonArray followed = new JsonArray();
            for (JsonElement e : where(server.table("customers"), "isTop", "1")) {
                String search = req.param("searchText");
                if (search == null || String.valueOf(text(e.getAsJsonObject(), "name")).contains(search)) {
                    followed.add(e);
                }
            }
            JsonArray records = new JsonArray();
            for (JsonElement e : page(followed, req.param("pageNo"), req.param("pageSize"))) {
                JsonObject record = new JsonObject();
                record.addProperty("itemId", text(e.getAsJsonObject(), "code"));
                record.addProperty("itemName", text(e.getAsJsonObject(), "name"));
                record.add("ext", latestActivity(server, text(e.getAsJsonObject(), "code")));
                records.add(record);
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNo", Integer.parseInt(req.param("pageNo")));
            page.addProperty("pageSize", Integer.parseInt(req.param("pageSize")));
            page.addProperty("recordCount", followed.size());
            page.add("records", records);
            if (req.param("type") == null) {
                // the VIP search: the page itself
                return page;
            }
            JsonObject card = new JsonObject();
            card.addProperty("title", req.param("type"));
            card.add("page", page);
            return card;
        });
        // a project's contacts: the customer contacts kept in the project's "contacts"
        server.on("project/contact/listByProjectId.do", req -> {
            for (JsonElement e : where(server.table("projects"), "projectId", req.param("projectId"))) {
                JsonElement contacts = e.getAsJsonObject().get("contacts");
                if (contacts != null && contacts.isJsonArray()) {
                    return contacts;
                }
            }
            return new JsonArray();
        });
        server.on("customer/queryAuthorityOfCustomer.do", req -> {
            JsonObject customer = customer(server, req.param("customerCode"));
            JsonObject authority = new JsonObject();
            authority.addProperty("code", text(customer, "code"));
            authority.addProperty("authority", "1");
            authority.addProperty("status", "1".equals(text(customer, "shareType")) && customer.has("cluePoolId") ? "20" : "0");
            return authority;
        });
        server.on("customer/workContent.do", req -> {
            String code = req.param("customerCode");
            JsonObject summary = new JsonObject();
            summary.add("receipts", total(where(server.table("receiptRecords"), "customerCode", code), "receiptsPrice"));
            summary.add("contract", total(where(server.table("contracts"), "customerCode", code), "totalPrice"));
            summary.add("order", total(where(server.table("orders"), "customerCode", code), "salesPrice"));
            int projects = 0;
            for (JsonElement e : server.table("projects")) {
                JsonObject owner = e.getAsJsonObject().getAsJsonObject("customer");
                if (owner != null && String.valueOf(code).equals(text(owner, "code"))) {
                    projects++;
                }
            }
            JsonObject project = new JsonObject();
            project.addProperty("total", projects);
            summary.add("project", project);
            return summary;
        });
        server.on("customer/queryCustomerWorkProgress.do", req ->
                workProgress(where(server.table("customerRecords"), "customerCode", req.param("customerCode")), req.param("customerCode"), req));
        server.on("schedule/getCurrentScheduleByCustV640.do", req -> {
            JsonArray current = new JsonArray();
            for (JsonElement e : schedulesOf(server, req.param("custCode"))) {
                if (e.getAsJsonObject().get("endTime").getAsLong() >= System.currentTimeMillis()) {
                    current.add(e);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("title", "");
            result.addProperty("hasData", current.size() > 0 ? "1" : "0");
            result.add("item", current);
            return result;
        });
        server.on("schedule/getScheduleByCust.do", req -> schedulesOf(server, req.param("custCode")));
        server.on("customer/setTakenLimit.do", req -> {
            if (req.param("groupData") != null) {
                return HomeRoutes.saveTakenLimitGroups(server, req);
            }
            JsonObject customer = customer(server, req.param("customerCode"));
            customer.addProperty("takenLimit", "1");
            return customer;
        });
        server.on("customer/queryCustomerLevel.do", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : server.table("customers")) {
                String name = text(e.getAsJsonObject(), "name");
                if (name != null && req.param("keyword") != null && name.contains(req.param("keyword"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("code", text(e.getAsJsonObject(), "code"));
                    item.addProperty("name", name);
                    found.add(item);
                }
            }
            return found;
        });
        CrmServer.Route followEmployees = req -> {
            JsonObject customer = customer(server, req.param("customerCode"));
            JsonArray members = new JsonArray();
            JsonArray codes = customer.getAsJsonArray("followUpCodes");
            for (JsonElement code : codes == null ? new JsonArray() : codes) {
                for (JsonElement e : where(server.table("employees"), "code", code.getAsString())) {
                    JsonObject member = new JsonObject();
                    member.addProperty("code", code.getAsString());
                    member.addProperty("name", text(e.getAsJsonObject(), "name"));
                    members.add(member);
                }
            }
            JsonObject employees = new JsonObject();
            employees.addProperty("customerCode", text(customer, "code"));
            employees.add("emp", members);
            JsonArray answer = new JsonArray();
            answer.add(employees);
            return answer;
        };
        server.on("customer/queryCustomerEmployees.do", followEmployees);
        server.on("customer2/queryFollowEmp.do", followEmployees);
        server.on("customer/saveCustomerFollowUpEmployee.do", req -> {
            JsonObject customer = customer(server, req.param("customerCode"));
            JsonArray codes = new JsonArray();
            JsonArray exceeded = new JsonArray();
            for (String code : String.valueOf(req.param("employeeCodes")).split(",")) {
                if (code.isEmpty()) {
                    continue;
                }
                if (where(server.table("employees"), "code", code).size() == 0) {
                    throw new CrmServer.Fail("1", "no such employee: " + code);
                }
                if (!codes.contains(new JsonPrimitive(code))) {
                    codes.add(code);
                }
                boolean following = customer.has("followUpCodes") && customer.getAsJsonArray("followUpCodes").contains(new JsonPrimitive(code));
                if (!following && ClueRoutes.followLimit(server, "0", code).get("isAllowed").getAsInt() != 0) {
                    JsonObject member = new JsonObject();
                    member.addProperty("code", code);
                    member.add("name", where(server.table("employees"), "code", code).get(0).getAsJsonObject().get("name"));
                    exceeded.add(member);
                }
            }
            if (exceeded.size() > 0) {
                return ClueRoutes.overLimit(exceeded, "follow-up limit reached");
            }
            customer.add("followUpCodes", codes);
            return "success";
        });
    }

    /** {total}: the sum of the rows' field. */
    static JsonObject total(JsonArray rows, String field) {
        double sum = 0;
        for (JsonElement e : rows) {
            String value = text(e.getAsJsonObject(), field);
            sum += value == null ? 0 : Double.parseDouble(value);
        }
        JsonObject total = new JsonObject();
        total.addProperty("total", sum);
        return total;
    }

    /** The customer's schedules: those of "schedules" whose "customers" name its code, each day of a repeat as ScheduleRoutes.days gives it. */
    static JsonArray schedulesOf(CrmServer server, String customerCode) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : ScheduleRoutes.daysIn(server)) {
            JsonArray customers = e.getAsJsonObject().getAsJsonArray("customers");
            if (customers != null && customerCode != null) {
                for (JsonElement c : customers) {
                    if (customerCode.equals(text(c.getAsJsonObject(), "code"))) {
                        rows.add(e);
                        break;
                    }
                }
            }
        }
        return rows;
    }

    /** The work records of a customer or contact (pages from 0): its records, newest first, each as
     * a record of type 7 with its content as the one data entry and its "time"; only those of the time
     * chosen ("startTime" to "endTime", epoch milliseconds, both included) when one is sent. */
    static JsonArray workProgress(JsonArray follows, String code, CrmServer.Request req) {
        JsonArray records = new JsonArray();
        String start = req.param("startTime");
        String end = req.param("endTime");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject follow = follows.get(i).getAsJsonObject();
            long time = follow.has("time") ? follow.get("time").getAsLong() : Long.MIN_VALUE;
            if (start != null && end != null && (time < Long.parseLong(start) || time > Long.parseLong(end))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("content", text(follow, "content"));
            JsonArray data = new JsonArray();
            data.add(item);
            JsonObject content = new JsonObject();
            content.addProperty("title", "");
            content.add("data", data);
            JsonArray contents = new JsonArray();
            contents.add(content);
            JsonObject record = new JsonObject();
            record.addProperty("id", code + "_" + i);
            record.addProperty("type", 7);
            record.addProperty("title", text(follow, "title"));
            record.add("content", contents);
            if (follow.has("time")) {
                record.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time)));
            }
            records.add(record);
        }
        String pageIndex = req.param("pageIndex");
        return page(records, pageIndex == null ? null : String.valueOf(Integer.parseInt(pageIndex) + 1), req.param("pageSize"));
    }

    /** The customer's latest activity as a home card row's "ext": its newest follow-up record, as
     * type 7 with its title as the subtitle, its writer and time; null when it has none. */
    static JsonObject latestActivity(CrmServer server, String customerCode) {
        JsonArray follows = where(server.table("customerRecords"), "customerCode", customerCode);
        if (follows.isEmpty()) {
            return null;
        }
        JsonObject follow = follows.get(follows.size() - 1).getAsJsonObject();
        JsonObject ext = new JsonObject();
        ext.addProperty("type", "7");
        ext.addProperty("subTitle", text(follow, "title"));
        ext.addProperty("content", text(follow, "content"));
        ext.add("empCode", follow.get("empCode"));
        ext.add("time", follow.get("time"));
        return ext;
    }

    /** The customer's followers ("followUpCodes") as {employeeCode, employeeName}. */
    static JsonArray followers(CrmServer server, JsonObject customer) {
        JsonArray followers = new JsonArray();
        JsonArray codes = customer.getAsJsonArray("followUpCodes");
        if (codes != null) {
            for (JsonElement code : codes) {
                JsonObject follower = new JsonObject();
                follower.addProperty("employeeCode", code.getAsString());
                for (JsonElement e : where(server.table("employees"), "code", code.getAsString())) {
                    follower.addProperty("employeeName", text(e.getAsJsonObject(), "name"));
                }
                followers.add(follower);
            }
        }
        return followers;
    }

    /** Keeps that the signed-in employee viewed the customer now ("customerViews", the latest last). */
    static void viewed(CrmServer server, String code) {
        if (!server.store.has("signedIn")) {
            return;
        }
        JsonArray views = server.table("customerViews");
        String empCode = server.store.get("signedIn").getAsString();
        for (int i = views.size() - 1; i >= 0; i--) {
            JsonObject view = views.get(i).getAsJsonObject();
            if (empCode.equals(text(view, "empCode")) && code.equals(text(view, "customerCode"))) {
                views.remove(i);
            }
        }
        JsonObject view = new JsonObject();
        view.addProperty("empCode", empCode);
        view.addProperty("customerCode", code);
        view.addProperty("time", System.currentTimeMillis());
        views.add(view);
    }

    /** Moves the customer to "deletedCustomers"; an unknown code is refused with its reason. */
    static void delete(CrmServer server, String code) throws CrmServer.Fail {
        JsonArray found = where(server.table("customers"), "code", code);
        if (found.size() == 0) {
            throw new CrmServer.Fail("-2", "no such customer: " + code);
        }
        server.table("customers").remove(found.get(0));
        server.table("deletedCustomers").add(found.get(0));
    }

    /** The customer with the given code; an unknown code is an error answer. */
    static JsonObject customer(CrmServer server, String code) throws CrmServer.Fail {
        JsonArray found = where(server.table("customers"), "code", code);
        if (found.size() == 0) {
            throw new CrmServer.Fail("1", "no such customer: " + code);
        }
        return found.get(0).getAsJsonObject();
    }

    /** The contact with the given id; an unknown id is an error answer. */
    static JsonObject contact(CrmServer server, String id) throws CrmServer.Fail {
        JsonArray found = where(server.table("customerContacts"), "id", id);
        if (found.size() == 0) {
            throw new CrmServer.Fail("1", "no such contact: " + id);
        }
        return found.get(0).getAsJsonObject();
    }

    static JsonArray columns(JsonObject customer) {
        JsonArray columns = new JsonArray();
        for (String field : customer.keySet()) {
            JsonElement value = customer.get(field);
            if (!"code".equals(field) && value.isJsonPrimitive()) {
                JsonObject column = new JsonObject();
                column.addProperty("code", field);
                column.addProperty("title", field);
                column.addProperty("content", value.getAsString());
                columns.add(column);
            }
        }
        return columns;
    }

    /** The rows whose field has the given value. */
    static JsonArray where(JsonArray table, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : table) {
            if (value != null && value.equals(text(e.getAsJsonObject(), field))) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** The page (from 1) of the given size; all rows when either is missing. */
    static JsonArray page(JsonArray rows, String pageIndex, String pageSize) {
        if (pageIndex == null || pageSize == null) {
            return rows;
        }
        int size = Integer.parseInt(pageSize);
        int from = (Integer.parseInt(pageIndex) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}

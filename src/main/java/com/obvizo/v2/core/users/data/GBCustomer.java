/*
 * Holds a customer's identity fields, birthday, payment data and shipping addresses, filled from a
 * JSON object by refreshCustomerFromJson. Each refresh overwrites a scalar field only when its key
 * is present, but always rebuilds the address map, keyed by each address's id in array order, and
 * reads the default address id separately. Address lookups and validity checks go through that
 * map, so they reflect only the addresses from the latest refresh. The birthday is kept as the raw
 * string and is parsed with the fixed pattern only when a formatted value is requested.
 */
package com.obvizo.v2.core.users.data;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.commerce.models.AbsCommerceBaseModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GBCustomer extends AbsCommerceBaseModel
{
   /**
    * Quoted hyphens are literal, so a stored birthday looks like 1990-04-15.
    */
   public final static String CUSTOMER_BDAY_FORMAT = "yyyy'-'MM'-'dd";
   private final static String TAG = GBCustomer.class.getSimpleName();

   // Identification
   private String firstName;
   private String lastName;
   private String email;
   private String phone;
   private String bday;
   private GBCustomerStripeData stripeData;

   // Address
   private Map<String, GBCustomerAddress> addressesMap;
   private String defaultAddress;

   /**
    * Works as a merge: a key absent from the JSON leaves the previous value of that field in
    * place. The address map is the exception and is replaced on every call.
    */
   public void refreshCustomerFromJson(JSONObject customerJson) {
      // Assigns the inherited id field that getId returns.
      if (customerJson.has("id"))
         id = customerJson.optString("id");
      if (customerJson.has("first_name"))
         firstName = customerJson.optString("first_name", "");
      if (customerJson.has("last_name"))
         lastName = customerJson.optString("last_name", "");
      if (customerJson.has("email"))
         email = customerJson.optString("email", "");
      if (customerJson.has("phone"))
         phone = customerJson.optString("phone", "");
      if (customerJson.has("bday"))
         bday = customerJson.optString("bday", "");

      // Replaced unconditionally, so a payload without shipping_address clears any addresses from
      // an earlier refresh. LinkedHashMap keeps the JSON array order for getAllAddresses.
      addressesMap = new LinkedHashMap<>();
      if (customerJson.has("shipping_address")) {
         JSONArray addressesArray = customerJson.optJSONArray("shipping_address");
         if (addressesArray != null && addressesArray.length() > 0) {
            for(int i = 0; i < addressesArray.length(); i++) {
               GBCustomerAddress customerAddress = new GBCustomerAddress(addressesArray.optJSONObject(i));
               // Two addresses with the same id collapse into one entry: the later one's value
               // wins but keeps the first one's position in the map.
               addressesMap.put(customerAddress.getId(), customerAddress);
            }
         }
      }
      // Not cleared when the key is missing, so it can name an id that is no longer in the rebuilt
      // map; isAddressValid can check that.
      if (customerJson.has("default_shipping_address"))
         defaultAddress = customerJson.optString("default_shipping_address", "");
   }

   @Override
   public String getId() {
      return id;
   }

// Identification
   public String getFirstName() {
      return firstName;
   }

   public String getLastName() {
      return lastName;
   }

   public String getEmail() {
      return email;
   }

   public String getPhone() {
      return phone;
   }

   public String getBday() {
      return bday;
   }

// Addresses
   public boolean hasAddress() {
      return addressesMap != null && !addressesMap.isEmpty();
   }

   public List<GBCustomerAddress> getAllAddresses() {
      // Returns a new list, so callers can reorder or modify it without touching the map.
      return new ArrayList<>(addressesMap.values());
   }

   public GBCustomerAddress getShippingAddress(String addressId) {
      return addressesMap.get(addressId);
   }

   public String getDefaultAddress() {
      return defaultAddress;
   }

   public boolean isAddressValid(String addressKey) {
      // True only when the key passes Utils.isStringValid and is one of the ids loaded by the last
      // refresh.
      return Utils.isStringValid(addressKey)
         && addressesMap != null && addressesMap.keySet().contains(addressKey);
   }

   public String getFullName() {
      // A name never set concatenates as the text null, e.g. first name Ana with no last name
      // gives "Ana null".
      return firstName + " " + lastName;
   }

   /**
    * Parses bday with CUSTOMER_BDAY_FORMAT, then reformats it, e.g. 1990-04-15 with "dd/MM/yyyy"
    * gives 15/04/1990. An unparseable birthday or an invalid display pattern is logged and yields
    * an empty string.
    */
   public String getFormattedBday(String displayFormat) {
      if (!Utils.isStringNonNull(bday)) return "";
      Calendar birthdayCalendar = Calendar.getInstance();
      try {
          SimpleDateFormat sdf = new SimpleDateFormat(CUSTOMER_BDAY_FORMAT, Locale.getDefault());
          birthdayCalendar.setTime(sdf.parse(bday));
          SimpleDateFormat displaySdf = new SimpleDateFormat(displayFormat, Locale.getDefault());
          return displaySdf.format(birthdayCalendar.getTime());
      } catch (Exception e) {
         GBLog.e(TAG, "Impossible to parse displayed birthday", e);
      }
      return "";
   }

   public GBCustomerStripeData getStripeData() {
      return stripeData;
   }

   /**
    * Stores the value that getStripeData returns.
    */
   public void setPaymentData(GBCustomerStripeData stripeData) {
      this.stripeData = stripeData;
   }
}

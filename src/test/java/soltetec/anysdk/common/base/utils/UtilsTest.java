/*
 * Checks the JSON and reflection helpers used to turn requests into maps.
 */
package soltetec.anysdk.common.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import soltetec.anysdk.api.purchase.bean.PayParams;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void jsonTextBecomesAMapOfTexts() {
        // Every value becomes its text: the number 1490 becomes "1490", and the nested object
        // stays JSON text. Empty or invalid input gives an empty map, not an exception.
        HashMap<String, Object> map = JsonUtils.jsonStrToMap("{\"payMoney\":1490,\"ids\":{\"a\":\"b\"},\"name\":\"x\"}");
        assertEquals("1490", map.get("payMoney"));
        assertEquals("{\"a\":\"b\"}", map.get("ids"));
        assertEquals("x", map.get("name"));
        assertTrue(JsonUtils.jsonStrToMap("").isEmpty());
        assertTrue(JsonUtils.jsonStrToMap("not json").isEmpty());
        assertTrue(JsonUtils.isJson("{}"));
        assertFalse(JsonUtils.isJson("[1"));
        // Formatting puts each member on its own line and indents one tab per nesting level.
        assertEquals("{\n\t\"a\":1,\n\t\"b\":[\n\t\t2\n\t]\n}", JsonUtils.format("{\"a\":1,\"b\":[2]}"));
    }

    @Test
    public void anObjectBecomesAMapOfItsFields() {
        PayParams params = new PayParams();
        params.setProductId("gem.60");
        params.setPayMoney(1490);
        // Unlike jsonStrToMap, this keeps field values as they are: payMoney stays the Integer
        // 1490, the unset vip reads "0", and a null field is kept as a key with a null value.
        HashMap<String, Object> map = ObjectUtils.objectToMap(params);
        assertEquals("gem.60", map.get("productId"));
        assertEquals(1490, map.get("payMoney"));
        assertEquals("0", map.get("vip"));
        assertTrue(map.containsKey("otherParams"));
        assertNull(map.get("otherParams"));
    }
}

/*
 * Checks IdCardCheck.IDCardValidate against identity numbers: an accepted number gives the empty
 * string, a rejected one a non-empty message, and a birth date that is not a real calendar date
 * makes the call throw ParseException instead of returning.
 */
package com.le.legamesdk.activity.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.text.ParseException;

import org.junit.Test;

public class IdCardCheckTest {

    @Test
    public void eighteenCharactersEndInTheirCheckCharacter() throws Exception {
        assertEquals("", IdCardCheck.IDCardValidate("110101199003071233"));
        // A lowercase x is accepted as the check character.
        assertEquals("", IdCardCheck.IDCardValidate("11010519491231002x"));
        // Differs from the accepted first number only in its last character, so only the check
        // character fails.
        assertNotEquals("", IdCardCheck.IDCardValidate("110101199003071234"));
        // The x sits before the end, where only digits may stand.
        assertNotEquals("", IdCardCheck.IDCardValidate("1101011990030712x3"));
        // One character short of eighteen.
        assertNotEquals("", IdCardCheck.IDCardValidate("11010119900307123"));
    }

    @Test
    public void fifteenDigitsAreAnOldFormNumber() throws Exception {
        assertEquals("", IdCardCheck.IDCardValidate("110105491231002"));
        assertNotEquals("", IdCardCheck.IDCardValidate("11010549123100x"));
    }

    @Test
    public void birthDateMustBeRealAndPast() throws Exception {
        // 30 February does not exist, so the date parse throws rather than the method returning a
        // message.
        assertThrows(ParseException.class, () -> IdCardCheck.IDCardValidate("110101199002301233"));
        assertThrows(ParseException.class, () -> IdCardCheck.IDCardValidate("110105491331002"));
        // A birth date in 2099 lies in the future.
        assertNotEquals("", IdCardCheck.IDCardValidate("110105209912310029"));
        // 29 February 2000 exists because 2000 is a leap year.
        assertEquals("", IdCardCheck.IDCardValidate("110105200002290013"));
    }
}

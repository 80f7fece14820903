package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The spell checker accepts a regular form of a dictionary word by taking its ending off. */
public class InflectionMatcherTest {

    @Test
    public void regularEndingsLeadBackToTheBaseWord() {
        InflectionMatcher matcher = new InflectionMatcher();
        matcher.loadDictionary();
        assertTrue(matcher.isSuffixedForm("walked"));
        assertTrue(matcher.isSuffixedForm("quickest"));
        assertTrue(matcher.isSuffixedForm("boxes"));
        assertTrue(matcher.isSuffixedForm("carries"));
        assertFalse(matcher.isSuffixedForm("walkzz"));
        assertFalse(matcher.isSuffixedForm("qwrtyed"));
    }

    @Test
    public void superlativeAfterVowelAndYLeadsBackToTheBaseWord() {
        InflectionMatcher matcher = new InflectionMatcher();
        matcher.loadDictionary();
        assertTrue(matcher.isSuffixedForm("greyest"));
        assertTrue(matcher.isSuffixedForm("coyest"));
    }
}

/*
 * Tests UserPrompt2, a list of typed prompts, and UserPrompt, a form built from it and turned back
 * into one by convert. Each test starts from the two prompts made by prompts(). The tests also
 * cover cloning, JSON round trips, UIAction copies and SitEvent text.
 */
package com.dallara.situate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserPromptTest
{
    @BeforeClass
    public static void start()
    {
        SitLibrary.init();
    }

    /**
     * Builds one combo-box prompt with key "env", label "Environment" and choices "test" and
     * "prod", then a string prompt "host" set to "web01". The tests rely on this order, with the
     * combo box at index 0.
     */
    private static UserPrompt2 prompts()
    {
        UserPrompt2 p = new UserPrompt2();
        p.addPrompt(new UserPrompt2.UserPromptInfo("env", "Environment", UserPrompt2.PROMPT_TYPE_COMBOBOX,
            new String[] {"test", "prod"}));
        p.setStringPrompt("host", "web01");
        return p;
    }

    @Test
    public void stringPromptIsFoundAfterItIsSet()
    {
        UserPrompt2 p = prompts();
        assertEquals("web01", p.getStringPrompt("host"));
        // Lookup goes by key, so the label "Environment" finds nothing.
        assertNull(p.getStringPrompt("Environment"));
    }

    @Test
    public void convertBothWaysKeepsPromptsAndAnswers()
    {
        UserPrompt old = new UserPrompt(prompts());
        assertEquals(2, old.getPrompts().size());
        UserPrompt.UserPromptInfo env = old.getPrompts().get(0);
        assertEquals("Environment", env.getPrompt());
        assertArrayEquals(new String[] {"test", "prod"}, env.getChoices());
        assertEquals("web01", old.getPrompts().get(1).getValue());
        // Answers changed on the UserPrompt form must reach the UserPrompt2 that convert builds,
        // and the combo-box type must be kept.
        env.setValue("prod");
        old.getPrompts().get(1).setValue("web02");

        UserPrompt2 back = old.convert();
        assertEquals("prod", back.getPrompts().get(0).getValue());
        assertEquals(UserPrompt2.PROMPT_TYPE_COMBOBOX, back.getPrompts().get(0).getType());
        assertEquals("web02", back.getStringPrompt("host"));
    }

    @Test
    public void promptsCloneAndRoundTripThroughJSON() throws Exception
    {
        UserPrompt2 p = prompts();
        p.getPrompts().get(0).setDefaultValue("test");
        UserPrompt2 c = (UserPrompt2)p.clone();
        assertEquals(p, c);
        // The clone must own its own choices array. Changing a value on the clone then makes the
        // two unequal.
        assertNotSame(p.getPrompts().get(0).getChoices(), c.getPrompts().get(0).getChoices());
        c.getPrompts().get(1).setValue("other");
        assertFalse(p.equals(c));

        // A JSON round trip must give an equal object and keep the default value set above.
        UserPrompt2 back = JSONUtils.convertFromJSON(UserPrompt2.class, JSONUtils.convertToJSON(0, null, p));
        assertEquals(p, back);
        assertEquals("test", back.getPrompts().get(0).getDefaultValue());
    }

    @Test
    public void actionCloneEqualsAndEventText()
    {
        UIAction a = new UIAction("Restart", "act-1", "Restart the service", "host", "h1", "wf-9", "restart",
            prompts(), null, UIAction.DANGER_ASK);
        UIAction c = (UIAction)a.clone();
        assertEquals(a, c);
        assertEquals(a.hashCode(), c.hashCode());
        // The clone gets its own variables, so adding a prompt to it leaves the original unchanged
        // and breaks equality.
        assertNotSame(a.getVariables(), c.getVariables());
        c.getVariables().setStringPrompt("port", "80");
        assertFalse(a.equals(c));

        // The event text is a brace-wrapped list of "name: value" lines indented by four spaces.
        // Set fields are quoted strings, unset ones print as null, CLASS_RULE prints as "rule",
        // and important is expected to print as true.
        SitEvent e = new SitEvent("dom", "g-1", SitEvent.CLASS_RULE, "web01", "wf", null, null, null);
        String s = e.toString();
        assertTrue(s, s.startsWith("{\n    domain: \"dom\",\n    guid: \"g-1\",\n    cls: \"rule\",\n"));
        assertTrue(s, s.contains("    triggerName: null,\n") && s.contains("    important: true,\n"));
        assertTrue(s, s.endsWith("    object: null\n}"));
    }
}

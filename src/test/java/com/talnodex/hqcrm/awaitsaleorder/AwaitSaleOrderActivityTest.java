package com.talnodex.hqcrm.awaitsaleorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

/** The projects awaiting a sale order: the open projects without an order, not the closed one, with
 * amounts of 10000 or more in ten thousands, filtered by customer category (level) and people. */
@RunWith(RobolectricTestRunner.class)
public class AwaitSaleOrderActivityTest {

    @Test
    public void listsTheOpenProjectsWithoutAnOrder() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.hqcrm.awaitsaleorder.ui.AwaitSaleOrderActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme spare parts"));
        // 12000 is shown in ten thousands
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("1.20"));
    }

    @Test
    public void theCategoryAndPeopleGroupsNarrowTheList() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        List<List<String>> lists = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("docs/steps-await-sale-filters.txt"))) {
            driver.step(line);
            if (line.equals("click \"queding\"")) {
                List<String> shown = new ArrayList<>(driver.lastTexts);
                shown.retainAll(Arrays.asList("Acme workshop tools", "Blue River cold store"));
                lists.add(shown);
            }
        }
        assertEquals(Arrays.asList(Arrays.asList("Acme workshop tools"), Arrays.asList()), lists);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("zanwushuju"));
    }

    /** The filter offers the sales funnel's stages once, and the contact periods in the group after them. */
    @Test
    public void theFilterOffersTheContactPeriodsAfterTheSalesStages() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-await-sale-filters.txt")).subList(0, 11)) {
            driver.step(line);
        }
        List<String> texts = driver.lastTexts;
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Contact period", "Weekly", "Monthly", "Quarterly")));
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Sales funnel"));
    }

    /** A confirmed filter shows its choice in the chosen strip above the list. */
    @Test
    public void theChosenCategoryShowsAboveTheList() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-await-sale-filters.txt")).subList(0, 13)) {
            driver.step(line);
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Gold"));
    }

    /** A person picked in the people group stands ticked when the picker opens again, so a tap unticks her. */
    @Test
    public void aPickedPersonStandsTickedWhenThePickerOpensAgain() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        List<String> counts = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("docs/steps-await-sale-people-reopen.txt"))) {
            driver.step(line);
            if (line.equals("click \"Han Meimei\"")) {
                counts.add(driver.lastTexts.get(driver.lastTexts.size() - 1));
            }
        }
        assertEquals(Arrays.asList("queding(1)", "queding(1)", "queding(0)"), counts);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
    }
}

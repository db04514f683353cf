/*
 * Spring Boot integration tests that start the full application context with MockMvc. The first
 * test queries /greeting for several hids and checks the JSON fields of each response, including
 * an empty content and an unknown hid. The second test points the csv.file system property at a
 * missing file. It then loads GreetingController afresh and expects its static initialisation to
 * fail.
 */
package com.talverio.peanut;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.talverio.peanut.controller.GreetingController;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class PeanutApplicationTests {

    @Autowired
    private MockMvc mvc;

    @Test
    void greetingAnswersRecordsFromTheDataFile() throws Exception {
        mvc.perform(get("/greeting").param("hid", "h2"))
                .andExpect(jsonPath("$.content").value("a crowded hall"))
                .andExpect(jsonPath("$.has_space").value(false));
        mvc.perform(get("/greeting").param("hid", "h3"))
                .andExpect(jsonPath("$.content").value("a long walk by the river"))
                .andExpect(jsonPath("$.has_space").value(true));
        mvc.perform(get("/greeting").param("hid", "h4"))
                .andExpect(jsonPath("$.content").value(""));
        // For an unknown hid, the hid field itself carries the "hid not exist" marker and
        // has_space comes back false.
        mvc.perform(get("/greeting").param("hid", "nope"))
                .andExpect(jsonPath("$.hid").value("hid not exist"))
                .andExpect(jsonPath("$.has_space").value(false));
    }

    @Test
    void loadingFailsWithoutTheDataFile() throws Exception {
        // setProperty returns the previous value, which the finally block restores so later tests
        // see the original setting.
        String file = System.setProperty("csv.file", "missing.csv");
        URL classes = GreetingController.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent makes this loader define GreetingController anew from the compiled classes
        // location, so its static initialiser runs again instead of reusing the
        // already-initialised class.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, null)) {
            assertThrows(ExceptionInInitializerError.class,
                    () -> Class.forName(GreetingController.class.getName(), true, loader));
        } finally {
            System.setProperty("csv.file", file);
        }
    }
}

package srpg;

import org.junit.Test;

public class LogoTest {

    @Test
    public void theLogoGivesWayEvenWhenItsCountRunsPastTheLastFrameBeforeAPaint() {
        Emulator.launch();
        Emulator.waitFor("the logo", () -> Emulator.current() instanceof LogoCanvas);
        // As if the timer had ticked twice between two paints.
        ((LogoCanvas) Emulator.current()).rec = 15;
        Emulator.waitFor("the main menu", () -> Emulator.current() instanceof GameMenu);
    }
}

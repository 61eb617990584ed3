package tsou.lib.bean;

/** An ad of the banner: its id, its title and its image (the logo). */
public class ADBean extends ChannelBean {
}

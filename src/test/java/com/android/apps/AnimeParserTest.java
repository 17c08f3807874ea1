/*
 * Checks AnimeParser against small hand-written HTML pages, with no network. item builds one list
 * entry with a link, a background-image thumbnail, a view count and an episode ribbon. PAGES opens
 * a pagination list up to its active page so each test can add what follows. The tests pin down
 * ids taken from links, links completed against the site root, next-page lookup, tabs paired with
 * their content, menu filtering and partial detail reads.
 */
package com.android.apps;

import static org.junit.Assert.assertEquals;

import com.android.apps.extensions.AnimeParser;
import com.android.apps.model.*;

import org.jsoup.Jsoup;
import org.junit.Test;

import java.util.List;

/** Reading the site's pages: list pages, the home blocks, the category menu and detail pages. */
public class AnimeParserTest {
    private static final AnimeParser P = AnimeParser.INSTANCE;
    /**
     * Leaves the list open, so each caller adds the items after the active page and the closing
     * tag.
     */
    private static final String PAGES = "<ul class='pagination pagination-lg'><li></li><li class='active'></li>";

    /**
     * The thumbnail is the href plus ".jpg" inside a CSS url(), so an assertion can tell which
     * entry a thumbnail came from.
     */
    private static String item(String href) {
        return "<li><a href='" + href + "'><div class='public-film-item-thumb ratio-content' style=\"x:url('"
                + href + ".jpg')\"></div><span class='viewed-right'>9</span><span class='ribbon'>Tập 3</span></a></li>";
    }

    @Test
    public void listPageGivesItsItemsAndTheLinkAfterTheActivePage() {
        // From "./phim/abc/m12.html" the parser takes id 12 from "m12" and completes the link
        // against the site root, while the thumbnail keeps its raw relative form.
        DataAnime data = P.parseListAnime(Jsoup.parse("<ul id='movie-last-movie'>" + item("./phim/abc/m12.html") + "</ul>"
                + PAGES + "<li><a href='/p/3'></a></li><li></li></ul>"));
        Anime a = data.getListAnime().get(0);
        assertEquals(12, a.getId());
        assertEquals("https://anime47.com/phim/abc/m12.html", a.getLink());
        assertEquals("./phim/abc/m12.html.jpg", a.getThumbnail());
        assertEquals("9", a.getView());
        assertEquals("Tập 3", a.getEpisode());
        // The next page is the href of the first item after the active one; here "/p/3" becomes a
        // full link.
        assertEquals("https://anime47.com/p/3", data.getNextPage());
        // With nothing after the active page, the next page is the empty string.
        assertEquals("", P.parseListAnime(Jsoup.parse(PAGES)).getNextPage());
    }

    @Test
    public void homeWithoutTheFinishedBlockKeepsHotAndUpdateWithEachTabsOwnItems() {
        // The update block pairs each tab with the content div that has the same data-name. Tab b
        // owns two items, so its second anime has id 4. The carousel gives the hot block, and with
        // no finished block the result has exactly 2 blocks.
        List<BlockAnime> blocks = P.parseBlockAnime(Jsoup.parse("<ul id='movie-carousel-top'>" + item("/m1.html") + "</ul>"
                + "<div class='block update'><span class='tabs'><div data-name='a'>A</div><div data-name='b'>B</div></span>"
                + "<div data-name='a'><ul>" + item("/m2.html") + "</ul><a class='xem-them' href='./a'></a></div>"
                + "<div data-name='b'><ul>" + item("/m3.html") + item("/m4.html") + "</ul><a class='xem-them' href='./b'></a></div></div>"));
        assertEquals(2, blocks.size());
        BlockAnime.DataBlock a = blocks.get(1).getListDataBlock().get(0), b = blocks.get(1).getListDataBlock().get(1);
        assertEquals(1, a.getListAnime().size());
        assertEquals(2, a.getListAnime().get(0).getId());
        assertEquals("https://anime47.com/a", a.getSeeMore());
        assertEquals(4, b.getListAnime().get(1).getId());
        assertEquals("https://anime47.com/b", b.getSeeMore());
    }

    @Test
    public void menuLeavesOutHomeAndQuestionsAndCompletesRelativeLinks() {
        // "Trang Chủ" and "Hỏi-Đáp" are dropped, which leaves one group. Links starting with "./"
        // and bare relative links both get the site root, while the absolute link is kept as
        // written.
        List<DataCategory> menu = P.parseDataCategory(Jsoup.parse("<ul id='mega-menu-1'><li><a href='/'>Trang Chủ</a></li>"
                + "<li><a>Thể Loại</a><ul><li><a href='./t/a'>A</a></li><li><a href='t/b'>B</a></li><li><a href='https://x.org/c'>C</a></li></ul></li>"
                + "<li><a href='/hd'>Hỏi-Đáp</a></li></ul>"));
        assertEquals(1, menu.size());
        assertEquals("Thể Loại", menu.get(0).getTitle());
        List<Category> links = menu.get(0).getListCategory();
        assertEquals("https://anime47.com/t/a", links.get(0).getUrl());
        assertEquals("https://anime47.com/t/b", links.get(1).getUrl());
        assertEquals("https://x.org/c", links.get(2).getUrl());
    }

    @Test
    public void detailWithFewerThanFiveFieldsKeepsWhatWasReadBeforeTheFailure() {
        // The detail has only four dd fields. The category comes from the second one, and the year
        // keeps its empty default because reading it fails.
        Anime a = P.parseAnimeDetail(Jsoup.parse("<div class='movie-meta-info'><dl><dd>0</dd><dd>Hành Động</dd><dd>TV</dd><dd>Xuân</dd></dl></div>"));
        assertEquals("Hành Động", a.getCategory());
        assertEquals("", a.getYear());
    }
}
